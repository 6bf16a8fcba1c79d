package blob.sockets;

/**
 * A send on a socket that is not open.
 */
public class NotConnectedException extends RuntimeException {
    /**
     * Unchecked, so callers of a send need neither declare nor catch it.
     */
    public NotConnectedException(String message) {
        super(message);
    }
}
