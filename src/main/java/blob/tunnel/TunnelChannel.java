package blob.tunnel;

import blob.connect.ConnectionException;

import java.io.IOException;
import java.net.InetAddress;

/**
 * A data channel that a tunnel opens for a logical channel of the console's protocol: a listener
 * of its own on a free port, for the one client that asked for it, whose connections go through
 * the agent to the console port the client names (targetPort). Its id stands for the logical
 * channel in the commands that pass.
 */
public class TunnelChannel extends TunnelServer {
    public final int channelId;
    public final int logicalChannel;
    private final InetAddress address;

    public TunnelChannel(TunnelManager manager, HandlerFactory factory, InetAddress address, InetAddress client, int logicalChannel) {
        super(manager, factory);
        this.address = address;
        // Connections from any other address are closed as soon as they are accepted.
        this.client = client;
        this.logicalChannel = logicalChannel;
        // Taken from the manager's counter that stream ids also use, so channel and stream ids
        // never collide within one manager.
        channelId = manager.nextId();
    }

    public void open() throws ConnectionException {
        try {
            // Port 0 lets the system pick a free port. listenPort then reports the one it picked.
            listen(address, 0);
        } catch (IOException e) {
            throw new ConnectionException("Cannot open channel " + logicalChannel + ": " + e.getMessage());
        }
    }

    @Override protected int listenPort() {
        return socket.getLocalPort();
    }
}
