package blob.transport;

import blob.link.Connection;
import blob.net.StateListener;

import java.net.InetAddress;

/**
 * A link that carries a console's packets, with the progress of its opening.
 *
 * @param <T> the link's own type
 */
public abstract class Transport<T extends Transport<T>> implements Connection {
    /**
     * Every transport waits up to 6000 ms for its opening to reach 100.
     */
    public final ProgressLatch progress = new ProgressLatch(6000);
    /** Told when the link loses its heartbeat or the other side closes it. */
    public StateListener connectionListener;

    public abstract void sendBytes(byte[] bytes);

    public abstract void close();

    public abstract void onDatagram(byte[] data, int length, InetAddress address, int port);

    /**
     * The other side closed the link: a wait for it ends with a failure, this side closes, and the
     * connection listener is told.
     */
    protected void onRemoteClosed() {
        // Fail first, so a thread blocked in await ends with this reason instead of waiting out
        // the timeout.
        progress.fail("Connection closed");
        close();
        // The listener is optional. With none, the close goes unreported.
        if (connectionListener != null) {
            connectionListener.onConnectionLost(this, "closed by the other side");
        }
    }

    /** No reply came in the heartbeat's time. */
    public void onHeartbeatLost() {
        if (connectionListener != null) {
            connectionListener.onHeartbeatLost(this);
        }
    }
}
