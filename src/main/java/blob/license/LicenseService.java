package blob.license;

import blob.feature.Feature;
import blob.hwid.HardwareId;
import blob.model.License;
import blob.store.LicenseBackup;
import blob.store.LicenseStore;

import java.io.IOException;
import java.security.cert.CertificateException;
import java.util.List;

/**
 * Service for activating, checking and deactivating licenses for application.
 */
public interface LicenseService extends StatusHolder {
    /**
     * Reloads all activated licenses. Generates notifications after
     * the task has been completed.
     */
    public abstract void reload();

    /**
     * Finds a active or invalid license for a given feature.
     */
    public abstract License findLicense(String feature);

    /**
     * Identity used when reading licenses and when building the license and trial stores.
     */
    public abstract HardwareId getHardwareId();
    public abstract String getAppType();
    /**
     * True when licenses of the given app type may be used here.
     */
    public abstract boolean isAppTypeAllowed(String type);
    public abstract LicenseStore getLicenseStore();
    public abstract LicenseBackup getTrialStore();

    /**
     * True when no product matches; otherwise an unexpired active license for a matching product
     * is needed.
     */
    public abstract boolean isUnlocked(Feature feature);
    public abstract boolean isPackUnlocked(String pack);

    /**
     * Licenses that passed verification, and those that parsed but failed format or signature
     * checks.
     */
    public abstract List<License> getActiveLicenses();
    public abstract List<License> getInvalidLicenses();

    /**
     * Removes all licenses that match the given feature key.
     * @return all removed licenses.
     */
    public abstract List<License> removeLicenses(String feature);

    /**
     * Activates a new license.
     */
    public abstract ActivationResult activate(String licenseText)
            throws LicenseExpiredException, IOException, CertificateException;

    /**
     * Replaces an active feature with a new feature instead.
     */
    public abstract ActivationResult replaceLicense(String feature,
                                                    String newLicenseText)
            throws LicenseExpiredException, IOException, CertificateException;
}
