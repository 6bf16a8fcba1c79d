package blob.network;

/**
 * Told of each change of a connection's status.
 */
public interface ConnectionListener {
    /**
     * Called on every status change, with the object that made it.
     */
    void onStateChanged(StatusChange change, Object source);
}
