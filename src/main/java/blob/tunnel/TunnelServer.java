package blob.tunnel;

import blob.bytes.ByteChunk;
import blob.config.Config;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;

/**
 * A tunnel's listener on this machine: each TCP connection it accepts goes through the agent to
 * the console's side, with a handler its factory makes. Made with an address, it listens there
 * at once on the port of the setting tunnelPort, and the agent connects each connection to the
 * console port it knows.
 */
public class TunnelServer extends TunnelGroup {
    protected final TunnelManager manager;
    private final HandlerFactory factory;
    public ServerSocket socket;
    /** The console port that the agent connects to; 0 for the one it knows. */
    public int targetPort;
    /** The only client accepted; null for any. */
    protected InetAddress client;

    public TunnelServer(TunnelManager manager, HandlerFactory factory, InetAddress address) throws IOException {
        this(manager, factory);
        // The tunnelPort setting, 9100 when unset; a non-numeric value throws
        // NumberFormatException.
        listen(address, Integer.parseInt(Config.get("tunnelPort", "9100")));
    }

    protected TunnelServer(TunnelManager manager, HandlerFactory factory) {
        this.manager = manager;
        this.factory = factory;
    }

    protected void listen(InetAddress address, int port) throws IOException {
        // Backlog of 50, bound only to the given address.
        socket = new ServerSocket(port, 50, address);
        // Named with the port actually bound. As a daemon it does not keep the program running.
        Thread thread = new Thread(this::accept, "tunnel " + socket.getLocalPort());
        thread.setDaemon(true);
        thread.start();
    }

    private void accept() {
        // Closing the socket makes accept throw, and the thread returns.
        while (!socket.isClosed()) {
            try {
                Socket accepted = socket.accept();
                // A connection from another client is closed with no stream and no command to the
                // agent.
                if (client != null && !client.equals(accepted.getInetAddress())) {
                    accepted.close();
                } else {
                    new Stream(accepted).start();
                }
            } catch (IOException e) {
                return;
            }
        }
    }

    /** The port of this listener's own, shown with its connections; none for a plain listener. */
    protected int listenPort() {
        return 0;
    }

    /** Stops listening and ends every connection. */
    public void close() {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
            // closed already
        }
        // Each close removes the stream from entries; iterating the copy-on-write snapshot stays
        // valid.
        for (Entry entry : entries) {
            ((Stream) entry).close();
        }
    }

    /** A connection through the tunnel. */
    final class Stream extends Entry implements TunnelPeer {
        private final Socket local;
        private TunnelHandler handler;

        Stream(Socket local) {
            this.local = local;
            id = manager.nextId();
            // Records the port this listener actually bound.
            binding = new Binding("tcp", socket.getLocalPort());
            clientHost = local.getInetAddress().getHostAddress();
            // 0 for a plain listener; a data channel gives its own port.
            listenPort = listenPort();
        }

        void start() {
            // Order matters. The handler exists before manager.open registers the stream, so data
            // the agent sends back finds it.
            entries.add(this);
            handler = factory.create(this);
            manager.open(this, targetPort);
            Thread thread = new Thread(() -> {
                byte[] buffer = new byte[4096];
                try {
                    // Reads until end of stream; each chunk holds only the read bytes.
                    for (int read; (read = local.getInputStream().read(buffer)) > 0; ) {
                        handler.onPacket(new ByteChunk(buffer, read));
                    }
                } catch (IOException e) {
                    // the connection ended
                }
                // Runs on end of stream and on a read error alike; close does its work only once.
                close();
            }, "tunnel stream " + id);
            thread.setDaemon(true);
            thread.start();
        }

        @Override public void send(byte[] bytes, int length) {
            // Copies length bytes, so the caller may reuse its buffer at once.
            manager.send(id, Arrays.copyOf(bytes, length));
        }

        @Override public void reply(byte[] bytes, int length) {
            try {
                local.getOutputStream().write(bytes, 0, length);
            } catch (IOException e) {
                // A failed write ends the connection on both sides.
                close();
            }
        }

        @Override public InetAddress getAddress() {
            return local.getInetAddress();
        }

        /** Ends the connection here and, through the agent, on the console's side. */
        @Override public void close() {
            // Only the first call finds the stream in entries; later calls do nothing.
            if (entries.remove(this)) {
                manager.close(id);
                try {
                    local.close();
                } catch (IOException e) {
                    // closed already
                }
                // The handler hears of the end after the socket is closed and the agent told.
                handler.onClose();
            }
        }

        void opened(String host, int port) {
            remoteHost = host;
            remotePort = port;
        }

        void received(byte[] bytes) {
            // The whole array is data.
            handler.onData(bytes, bytes.length);
        }
    }
}
