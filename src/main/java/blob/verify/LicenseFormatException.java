package blob.verify;

import blob.exception.LicenseException;
import blob.model.License;

/**
 * The license parsed, but lacks what its verification needs.
 */
public class LicenseFormatException extends LicenseException {
    public LicenseFormatException(String message, License license) {
        // Keeps the parsed license so a caller can still show it.
        super(message, license);
    }
}
