package blob.hwid;

/**
 * This machine's hardware id could not be read.
 */
public class HardwareIdException extends Exception {
    /**
     * The message says why the id could not be read.
     */
    public HardwareIdException(String message) {
        super(message);
    }
}
