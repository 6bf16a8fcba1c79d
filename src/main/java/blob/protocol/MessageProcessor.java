package blob.protocol;

/**
 * Takes a console's packets, and the values set or asked for by message id.
 */
public interface MessageProcessor {
    void process(byte[] data, int length);

    /**
     * The values are varargs, so a call may pass none and give an empty array.
     */
    void onSetValues(int messageId, int... values);

    void onGetValues(int messageId, int... values);
}
