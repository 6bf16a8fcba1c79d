/*
 * Client side of a WebSocket link to a remote mixer. connect blocks until the first state packet
 * arrives. Binary frames, and text frames that carry Base64, both go through one PacketReader, and
 * the packets it parses come back to onPacketParsed. There they are answered, handed to the
 * listener or given to the SessionManager. Other text frames are JSON API messages, and only app
 * state from them reaches the listener.
 */
package blob.mixer;

import blob.api.ApiMessage;
import blob.app.AppState;
import blob.buffer.PacketBuffer;
import blob.connect.ConnectFailedException;
import blob.connect.ConnectTimeoutException;
import blob.connect.ProgressListener;
import blob.endpoint.PacketListener;
import blob.endpoint.Target;
import blob.heartbeat.Heartbeat;
import blob.json.JsonBinder;
import blob.json.JsonFailure;
import blob.json.JsonMap;
import blob.json.JsonText;
import blob.packet.HandshakePacket;
import blob.packet.ControlPacket;
import blob.packet.Packet;
import blob.packet.PacketContext;
import blob.packet.PacketReader;
import blob.packet.StatePacket;
import blob.session.SessionManager;
import blob.sockets.NotConnectedException;
import blob.transport.Transport;
import blob.websocket.SocketClient;

import java.io.IOException;
import java.net.InetAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.ByteBuffer;

public final class MixerClient extends Transport<MixerClient>
    implements PacketListener
{
    public SessionManager sessionManager;
    public SocketClient socket;
    String url;
    public StatePacket currentPacket;
    public MixerListener listener;
    private boolean closed;
    private final PacketReader reader = new PacketReader(new PacketBuffer(1024));
    /**
     * The heartbeat pings with an empty payload and does nothing on timeout; onPacketParsed
     * refreshes its lastReply.
     */
    private final Heartbeat pingTimer = new Heartbeat(null, this, 4000, 2000) {
        @Override
        public final byte[] createPing() {
            return new byte[0];
        }

        @Override
        public final void onTimeout() {}
    };
	private final MessageDecoder decoder = new MessageDecoder.JsonMessageDecoder();

    public MixerClient() {
        // Links the reader back to this client so that parsed packets reach onPacketParsed.
        reader.client = this;
        progress.listeners = new ProgressListener[0];
        sessionManager = new SessionManager(this);
    }

    public final void connect(Target target) throws ConnectTimeoutException, ConnectFailedException {
        // Only URL targets are accepted; any other target fails before a socket is opened.
        if (!(target instanceof Target.UrlTarget)) {
            throw new ConnectFailedException("Target must be url");
        }
        url = ((Target.UrlTarget) target).url;
        openSocket(url);
    }

    private void openSocket(String address)
            throws ConnectTimeoutException, ConnectFailedException
        {
            // Resets the closed flag and progress so that a closed client can connect again and
            // wait for a fresh state packet.
            closed = false;
            progress.set(0);
            try {
				URI uri = new URI(address);
				socket = new WebSocketHandler(uri);
				// Adds an Origin header only when the host name contains one specific domain.
				if (uri.getHost().contains("boxcast.com")) {
					socket.addHeader("Origin", "mixingstation:");
				}
				socket.connect();
			} catch (URISyntaxException e) {
				throw new ConnectFailedException(e.getMessage());
			}
            // Blocks until onPacketParsed sets progress to 100 on the first type 1 packet; the
            // heartbeat starts only after that.
            progress.await();
            pingTimer.start();
        }

    public final void send(Packet packet) {
        sendBytes(packet.encode());
    }

    public final void sendBytes(byte[] bytes) {
        // Reads the field once, so a close that sets it to null cannot slip in between the check
        // and the send. With no socket, the bytes are dropped.
        SocketClient current = socket;
        if (current == null) {
            return;
        }
        try {
            current.send(bytes);
        } catch (NotConnectedException e) {
            close();
        }
    }

    @Override
    public final void close() {
        // Repeated calls stop here, so shutdown runs once for each opened connection.
        if (closed)
            return;

        closed = true;
        sessionManager.shutdown();
        pingTimer.stop();
        if (socket != null) {
            socket.close();
            socket = null;
        }
    }

    public final void sendHandshake() {
        PacketContext context = new PacketContext();
        HandshakePacket packet = new HandshakePacket(context);
        send(packet);
    }

    @Override
    public final void onDatagram(byte[] data, int length, InetAddress address, int port) {
    }

    @Override
    public final void onPacketParsed(Object object) {
        // A type 5 packet is answered with a type 6 control packet, and type 1 is a state packet.
        // Any other packet goes to the session manager first, and to the listener only when the
        // manager does not handle it.
        Packet packet = (Packet) object;
        if (packet.context.type == 5) {
            ControlPacket controlPacket = new ControlPacket(new PacketContext());
            controlPacket.context.type = 6;
            send(controlPacket);
            pingTimer.lastReply = System.nanoTime();
        } else if (packet.context.type == 1) {
            currentPacket = (StatePacket) packet;
            // The first state packet only releases the wait in openSocket. Later ones go to the
            // listener, or to the session manager when no listener is set.
            if (progress.value != 100) {
                progress.set(100);
            } else if (listener != null) {
                listener.onStatePacket(currentPacket);
            } else {
                sessionManager.handlePacket(packet);
            }
        } else if (!sessionManager.handlePacket(packet) && listener != null) {
            listener.onPacketParsed(packet);
        }
    }

    final class WebSocketHandler
        extends SocketClient {
        public WebSocketHandler(URI uri) {
			super(uri);
		}

		@Override
		public final void onReconnect() {
			// After a reconnect it sends type 13 and then a handshake packet.
			ControlPacket packet = new ControlPacket(new PacketContext());
			packet.context.type = 13;
			MixerClient.this.send(packet);
			MixerClient.this.sendHandshake();
		}

		@Override
		public final void onBinary(ByteBuffer buffer) {
			byte[] bytes = buffer.array();
			// Any failure while parsing a binary frame is swallowed, so that frame is dropped and
			// the connection stays open.
			try {
				MixerClient.this.reader.read(bytes, 0, bytes.length);
			} catch (Throwable ignored) {

			}
		}

		@Override
		public final void onText(String message) {
			if (MixerClient.this.decoder.matches(message)) {
				byte[] bytes = MixerClient.this.decoder.decode(message);
				MixerClient.this.reader.read(bytes, 0, bytes.length);
				return;
			}

			// Text the decoder does not match is treated as a JSON API message, and its parse and
			// binding errors are ignored.
			ApiMessage messageEvent = new ApiMessage();
			try {
				JsonMap content = new JsonText().parse(message);
				JsonBinder.bind(messageEvent, content, true);
				// Only "/app/state" messages are used, and they become connection state for the
				// listener, if one is set.
				if (!messageEvent.path.equals("/app/state")) {
					return;
				}
				JsonMap body = content.getMap("body");
				if (!"/app/state".equals(messageEvent.path)) {
					return;
				}
				AppState state = JsonBinder.bind(new AppState(), body, false);
				if (MixerClient.this.listener != null)
					MixerClient.this.listener.onConnectionState(state.toStateDetails());
			} catch (JsonFailure | IOException ignored) {
			}
		}

		@Override
		public final void onClosed(boolean remote) {
			// A local close returns here because close has already torn the client down.
			if (!remote)
				return;

			MixerClient.this.onRemoteClosed();
		}

		@Override
		public final void onPing() {
		}
	}
}
