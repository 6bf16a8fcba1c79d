package blob.sync;

/**
 * Told of the progress of a state sync, 0 to 100.
 */
public interface Syncable {
    void onProgress(int progress);
}
