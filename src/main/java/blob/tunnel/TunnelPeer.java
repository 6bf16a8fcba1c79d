package blob.tunnel;

import java.net.InetAddress;

/**
 * One connection through a tunnel, as its handler sees it: send passes bytes on through the agent,
 * reply passes them back to the local client.
 */
public interface TunnelPeer {
    /**
     * Only the first length bytes are passed on.
     */
    void send(byte[] bytes, int length);

    void reply(byte[] bytes, int length);

    InetAddress getAddress();

    void close();
}
