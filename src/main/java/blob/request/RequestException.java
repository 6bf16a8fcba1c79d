package blob.request;

/**
 * A request that the service refused, with its status code (0: refused here).
 */
public class RequestException extends Exception {
    public final int code;

    public RequestException(String message, int code) {
        super(message);
        // Any value other than 0 is the status code the service sent.
        this.code = code;
    }
}
