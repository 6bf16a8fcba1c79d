package blob.verify;

import blob.exception.LicenseException;
import blob.model.License;

/**
 * The license parsed, but its signature does not hold for this text and this machine.
 */
public class LicenseSignatureException extends LicenseException {
    public LicenseSignatureException(String message, License license) {
        // Also thrown for a license bound to another machine.
        super(message, license);
    }
}
