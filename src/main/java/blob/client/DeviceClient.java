package blob.client;

import blob.config.Config;
import blob.connect.ConnectFailedException;
import blob.connect.ConnectTimeoutException;
import blob.connect.ConnectionException;
import blob.connection.Connection;
import blob.endpoint.PacketListener;
import blob.messages.IdentityRequest;
import blob.messages.Message;
import blob.transport.Transport;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

/**
 * The link to a CL-family console: a TCP socket to the host of the "consoleAddress" setting
 * (host:port, default 127.0.0.1:50000) at the port selected. Each message goes as its length (two
 * bytes, high first) and its bytes. The answer to the identity request gives the console's model
 * and name; every other message goes to the listener, and a connection listening is told when
 * the console closes the link.
 */
public class DeviceClient {
    public final Link transport = new Link();
    public PacketListener listener;
    /**
     * -1 until the identity answer arrives; select resets it for each new link.
     */
    public volatile int model = -1;
    public volatile String name = "";

    public void send(Message message) {
        transport.sendBytes(message.encode().toBytes());
    }

    /** The socket to the console, and the thread reading from it. */
    public class Link extends Transport<Link> {
        private Socket socket;
        private DataOutputStream out;
        private int port;

        public int port() {
            return port;
        }

        /** Closes the open socket; a port other than 0 then opens one to it. */
        public synchronized void select(int port) throws ConnectionException {
            // The old link is closed first, so its reader sees the socket replaced and does not
            // report a loss.
            close();
            this.port = port;
            if (port == 0) {
                return;
            }
            // Progress starts again at 0, so sync waits for this link's identity answer rather
            // than the previous one's.
            progress.set(0);
            model = -1;
            String address = Config.get("consoleAddress", "127.0.0.1:50000");
            try {
                // The host is everything before the last colon; the setting's port is never used,
                // only the argument.
                Socket opened = new Socket(address.substring(0, address.lastIndexOf(':')), port);
                out = new DataOutputStream(opened.getOutputStream());
                // socket is set only after the stream opened, so a failure leaves the link closed.
                socket = opened;
                Thread reader = new Thread(() -> read(opened), "console link");
                // A daemon reader does not keep the program running.
                reader.setDaemon(true);
                reader.start();
            } catch (IOException e) {
                throw new ConnectFailedException("No console at " + address + ": " + e.getMessage());
            }
        }

        /** Waits for the console's answer to the identity request. */
        public void sync() throws ConnectTimeoutException, ConnectFailedException {
            progress.await();
        }

        @Override public synchronized void sendBytes(byte[] bytes) {
            // With no open link the bytes are dropped without notice.
            if (out == null) {
                return;
            }
            try {
                out.writeShort(bytes.length);
                out.write(bytes);
                out.flush();
            } catch (IOException e) {
                // The reader sees the link closed and reports it.
            }
        }

        @Override public synchronized void close() {
            // socket is cleared before the close, so the reader, whose read then fails, sees it
            // replaced and reports no loss.
            Socket open = socket;
            socket = null;
            out = null;
            if (open != null) {
                try {
                    open.close();
                } catch (IOException e) {
                    // Closed either way.
                }
            }
        }

        @Override public void onDatagram(byte[] data, int length, InetAddress address, int port) {
            Message message = Message.decode(data);
            if (message instanceof IdentityRequest) {
                // model and name are set before progress reaches 100, so a caller returning from
                // sync sees them.
                model = ((IdentityRequest) message).model;
                name = ((IdentityRequest) message).name;
                progress.set(100);
            } else if (message != null && listener != null) {
                listener.onPacketParsed(message);
            }
        }

        private void read(Socket from) {
            try {
                DataInputStream in = new DataInputStream(from.getInputStream());
                while (true) {
                    // Each message is preceded by its size, 0 to 65535.
                    byte[] data = new byte[in.readUnsignedShort()];
                    in.readFully(data);
                    onDatagram(data, data.length, from.getInetAddress(), from.getPort());
                }
            } catch (IOException e) {
                // Only a failure of the current socket counts as a loss; the reader of a closed or
                // replaced socket ends quietly.
                if (socket == from) {
                    onRemoteClosed();
                    if (listener instanceof Connection) {
                        ((Connection<?, ?>) listener).onLost("The console closed the link");
                    }
                }
            }
        }
    }
}
