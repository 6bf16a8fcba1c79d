package blob.json;

/**
 * JSON that does not have the shape a caller expects.
 */
public class JsonFailure extends Exception {
    /**
     * Keeps only the message; no cause is attached.
     */
    public JsonFailure(String message) {
        super(message);
    }
}
