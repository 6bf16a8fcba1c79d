package blob.exception;

import blob.model.License;

/**
 * A license was read but cannot be used; it carries the license where one was parsed.
 */
public class LicenseException extends Exception {
    public final License license;

    public LicenseException(String message) {
        // license is null when none was parsed.
        this(message, null);
    }

    public LicenseException(String message, License license) {
        super(message);
        this.license = license;
    }
}
