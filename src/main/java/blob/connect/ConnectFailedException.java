package blob.connect;

/**
 * The link could not be opened, or closed while it was waited for.
 */
public class ConnectFailedException extends ConnectionException {
    public ConnectFailedException(String message) {
        // A ConnectionException, so select's callers catch it together with other link failures.
        super(message);
    }
}
