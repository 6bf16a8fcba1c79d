package blob.connect;

/**
 * The other side did not answer in time.
 */
public class ConnectTimeoutException extends ProtocolException {
    public ConnectTimeoutException(String message) {
        // A ProtocolException, not a ConnectionException: catching one misses the other.
        super(message);
    }
}
