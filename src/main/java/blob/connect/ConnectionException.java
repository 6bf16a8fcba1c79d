package blob.connect;

/**
 * A link to a console failed to open or was closed.
 */
public class ConnectionException extends Exception {
    public ConnectionException(String message) {
        // Checked, so callers must handle or declare it.
        super(message);
    }
}
