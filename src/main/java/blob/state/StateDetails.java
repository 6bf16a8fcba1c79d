package blob.state;

/**
 * A reported change of a link's state.
 */
public class StateDetails {
    /**
     * Null until whoever reports the change sets it.
     */
    public ConnectionState state;
}
