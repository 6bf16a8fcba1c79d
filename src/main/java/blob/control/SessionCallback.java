package blob.control;

/**
 * Told when a running session or its state sync fails.
 */
public interface SessionCallback {
    /**
     * The message is the only detail passed; there is no exception or code.
     */
    void onError(String message);
}
