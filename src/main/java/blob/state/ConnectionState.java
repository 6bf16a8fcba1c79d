package blob.state;

/**
 * The state of a link to a console. The order gives the codes the agent sends on the wire.
 */
public enum ConnectionState {
    /**
     * Add values only at the end: the ordinals are the codes on the wire.
     */
    IDLE, CONNECTING, CONNECTED, RECONNECTING
}
