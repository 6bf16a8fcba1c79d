/*
 * Exception for a license that is already expired, whose message shows expiresAt, read as epoch
 * milliseconds, in the default date format.
 */
package blob.license;

import blob.exception.LicenseException;
import blob.format.DateFormats;
import blob.model.License;

import java.util.Date;

/**
 * Thrown when an imported license has already expired.
 */
public final class LicenseExpiredException extends LicenseException {
    public LicenseExpiredException(final License license) {
        super("License expired: " + DateFormats.getDefault()
                .format(new Date(license.expiresAt)));
    }
}
