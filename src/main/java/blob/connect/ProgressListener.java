package blob.connect;

/**
 * Told of the progress of a connection, 0 to 100.
 */
public interface ProgressListener {
    /**
     * Values run from 0 to 100.
     */
    void onProgress(int value);
}
