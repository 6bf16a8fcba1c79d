/*
 * Wraps a Java-WebSocket client engine and passes its text, binary, ping and close callbacks to
 * abstract hooks. Callers add headers before connect(), then send bytes. close() sets a flag
 * before closing the engine, so onClosed reports remote as true only when this side did not call
 * close() first.
 */
package blob.websocket;

import blob.sockets.NotConnectedException;
import org.java_websocket.WebSocket;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.exceptions.WebsocketNotConnectedException;
import org.java_websocket.framing.Framedata;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;
import java.nio.ByteBuffer;

/**
 * A WebSocket client connection that hands its frames to the subclass. A close that this side
 * did not ask for, a refused connection included, is reported as remote.
 */
public abstract class SocketClient {
    public final WebSocketClient engine;
    /**
     * Written by close() on the caller's thread and read in onClose on the engine's thread.
     */
    private volatile boolean closing;

    public SocketClient(URI uri) {
        engine = new WebSocketClient(uri) {
            @Override
            public void onOpen(ServerHandshake handshake) {
            }

            @Override
            public void onMessage(String message) {
                onText(message);
            }

            @Override
            public void onMessage(ByteBuffer bytes) {
                // Copies the remaining bytes, which advances the given buffer, so the subclass
                // gets a buffer over its own array, starting at position 0.
                byte[] copy = new byte[bytes.remaining()];
                bytes.get(copy);
                onBinary(ByteBuffer.wrap(copy));
            }

            @Override
            public void onWebsocketPing(WebSocket connection, Framedata frame) {
                // Keeps the engine's default ping handling, which answers with a pong, before
                // telling the subclass.
                super.onWebsocketPing(connection, frame);
                onPing();
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                // Ignores the engine's remote flag. A refused connection also arrives here while
                // closing is false, so it counts as remote.
                onClosed(!closing);
            }

            @Override
            public void onError(Exception ex) {
            }
        };
    }

    public void addHeader(String key, String value) {
        engine.addHeader(key, value);
    }

    public void connect() {
        engine.connect();
    }

    public void send(byte[] bytes) {
        try {
            engine.send(bytes);
        } catch (WebsocketNotConnectedException e) {
            // Turns the library's exception into the project's NotConnectedException.
            throw new NotConnectedException("Socket not open");
        }
    }

    public void close() {
        // Must be set before the engine closes so the close callback sees it.
        closing = true;
        engine.close();
    }

    public abstract void onReconnect();

    public abstract void onBinary(ByteBuffer buffer);

    public abstract void onText(String message);

    public abstract void onClosed(boolean remote);

    public abstract void onPing();
}
