package blob.license;

import blob.model.License;

import java.io.File;

/**
 * Result of successful license activation.
 */
public final class ActivationResult {

    /**
     * Parsed license (possibly invalid).
     */
    public final License license;

    /**
     * False if the license was parsed, but is not valid. True if the
     * license not only parsed, but was also valid.
     */
    public final boolean activated;

    /**
     * License file on disk.
     */
    public final File licenseFile;


    /**
     * Built only after the license text is written to licenseFile. With activated false, the
     * license sits in the invalid list.
     */
    public ActivationResult(
            License license,
            boolean activated,
            File licenseFile)
    {
        this.license = license;
        this.activated = activated;
        this.licenseFile = licenseFile;
    }

}
