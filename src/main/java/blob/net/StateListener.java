package blob.net;

import blob.link.Connection;

/**
 * Told when a link loses its heartbeat or is closed by the other side.
 */
public interface StateListener {
    /**
     * Called with the link whose heartbeat stopped.
     */
    void onHeartbeatLost(Connection connection);

    /**
     * Called once the other side has closed the link, with the reason given.
     */
    void onConnectionLost(Connection connection, String reason);
}
