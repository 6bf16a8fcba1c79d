package blob.tunnel;

/**
 * Makes the handler of each connection that a tunnel listener accepts.
 */
public interface HandlerFactory {
    /**
     * Called once for each accepted connection, with that connection as its peer.
     */
    TunnelHandler create(TunnelPeer peer);
}
