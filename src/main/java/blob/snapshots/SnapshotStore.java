package blob.snapshots;

/**
 * A console's stored snapshots.
 */
public class SnapshotStore {
}
