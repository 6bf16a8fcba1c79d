package blob.connect;

/**
 * A link to a console failed because the other side did not answer as expected.
 */
public class ProtocolException extends Exception {
    public ProtocolException(String message) {
        // Unrelated to ConnectionException; each has to be caught on its own.
        super(message);
    }
}
