package blob.verify;

/**
 * The text is not a license at all.
 */
public class InvalidLicenseException extends Exception {
    public InvalidLicenseException(String message) {
        // LicenseReader passes the parser's message on.
        super(message);
    }
}
