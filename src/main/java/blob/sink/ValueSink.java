package blob.sink;

/**
 * Where a console model's protocol takes the console's values: it asks for the initial state once,
 * takes values and ranges by port, and is reset for a new connection.
 */
public interface ValueSink {
    /**
     * Connector calls this with true after each attach.
     */
    void sendInit(boolean reset);

    void onValues(int port, int... values);

    void onRange(int port, int... values);

    void reset();
}
