package blob.transport;

import java.net.InetAddress;

/**
 * A link that carries a console's packets, with the progress of its opening.
 *
 * @param <T> the link's own type
 */
public abstract class Transport<T extends Transport<T>> {
    public final ProgressLatch progress = new ProgressLatch(6000);

    public abstract void sendBytes(byte[] bytes);

    public abstract void close();

    public abstract void onDatagram(byte[] data, int length, InetAddress address, int port);

    /** The other side closed the link: a wait for it ends with a failure, and this side closes. */
    protected void onRemoteClosed() {
        progress.fail("Connection closed");
        close();
    }
}
