package blob.listener;

/**
 * The object that sets a parameter, passed on as the source of the change.
 */
public interface ValueListener {
}
