package blob.io;

/**
 * Reads the next word of a level or data payload.
 */
public interface WordReader {
    /**
     * Each call returns the next word, in payload order.
     */
    int readWord();
}
