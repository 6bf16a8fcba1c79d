package blob.stubs;

import blob.buffer.PacketBuffer;
import blob.encoding.TextCodec;
import blob.endpoint.PacketListener;
import blob.packet.ControlPacket;
import blob.packet.KeyValuePacket;
import blob.packet.Packet;
import blob.packet.PacketContext;
import blob.packet.PacketReader;
import blob.packet.StatePacket;
import blob.state.ConnectionState;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.JsonWriter;
import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;

/**
 * Stand-in for the remote-mix agent: the program beside a console that links it to remote
 * clients over a WebSocket on 127.0.0.1. It stands for one console (its console id; negative for
 * none) and holds that console's parameter values, which start empty and take the clients'
 * key-value writes. It speaks the blob.packet packets: on open it sends its state packet (link
 * state, console id, name, the values as JSON); a key-value write is stored and echoed to every
 * client; a state request (4) is answered with one key-value packet per value held; a ping (5)
 * with a pong (6); a hello (9) or reconnect (13) with its state packet; a stop (7) ends its link
 * to the console. Commands, lists and scene commands are taken without answer. Its link comes up
 * "link" ms after start (state CONNECTING until then) and every change of it goes to the clients
 * as {"path":"/app/state","body":{"state":...}}. Every "ping" ms it pings each client and drops
 * one that has not answered for three pings. With "text" it sends its packets as "M-<base64>"
 * text frames.
 *
 * <p>Start: {@code main} with settings as key=value: port (8888), console (6), name
 * ("Stand-in console"), link (0), ping (2000), text (false).
 */
public class AgentStandIn extends WebSocketServer {
    public int consoleId = 6;
    public String name = "Stand-in console";
    public long linkDelay;
    public long pingInterval = 2000;
    public boolean text;
    private final Map<String, Object> values = new LinkedHashMap<>();
    private volatile ConnectionState link = ConnectionState.IDLE;
    private final Timer timer = new Timer("agent", true);
    private final CountDownLatch started = new CountDownLatch(1);

    public AgentStandIn(int port) {
        super(new InetSocketAddress("127.0.0.1", port));
        setReuseAddr(true);
    }

    public static void main(String[] args) throws InterruptedException {
        Map<String, String> settings = new LinkedHashMap<>();
        for (String arg : args) {
            String[] pair = arg.split("=", 2);
            settings.put(pair[0], pair.length > 1 ? pair[1] : "true");
        }
        AgentStandIn agent = new AgentStandIn(Integer.parseInt(settings.getOrDefault("port", "8888")));
        agent.consoleId = Integer.parseInt(settings.getOrDefault("console", "6"));
        agent.name = settings.getOrDefault("name", agent.name);
        agent.linkDelay = Long.parseLong(settings.getOrDefault("link", "0"));
        agent.pingInterval = Long.parseLong(settings.getOrDefault("ping", "2000"));
        agent.text = Boolean.parseBoolean(settings.getOrDefault("text", "false"));
        agent.open();
        System.out.println("Agent stand-in on ws://127.0.0.1:" + agent.getPort() + ", console " + agent.consoleId);
    }

    /** Starts the server and returns once it listens. */
    public void open() throws InterruptedException {
        start();
        started.await();
    }

    @Override
    public void onStart() {
        if (consoleId >= 0) {
            link = ConnectionState.CONNECTING;
            timer.schedule(task(() -> setLink(ConnectionState.CONNECTED)), linkDelay);
        }
        timer.scheduleAtFixedRate(task(this::pingAll), pingInterval, pingInterval);
        started.countDown();
    }

    @Override
    public void stop(int timeout, String message) throws InterruptedException {
        timer.cancel();
        super.stop(timeout, message);
    }

    @Override
    public void onOpen(WebSocket connection, ClientHandshake handshake) {
        connection.setAttachment(new Peer(connection));
        send(connection, statePacket());
    }

    @Override
    public void onMessage(WebSocket connection, ByteBuffer message) {
        Peer peer = connection.getAttachment();
        byte[] bytes = new byte[message.remaining()];
        message.get(bytes);
        synchronized (peer) {
            peer.reader.read(bytes, 0, bytes.length);
        }
    }

    @Override
    public void onMessage(WebSocket connection, String message) {
    }

    @Override
    public void onClose(WebSocket connection, int code, String reason, boolean remote) {
    }

    @Override
    public void onError(WebSocket connection, Exception ex) {
        System.err.println("Agent stand-in: " + ex);
    }

    private void handle(Peer peer, Packet packet) {
        switch (packet.context.type) {
            case 2:
                KeyValuePacket write = (KeyValuePacket) packet;
                synchronized (values) {
                    values.put(write.key, write.value.value);
                }
                for (WebSocket connection : getConnections()) {
                    send(connection, keyValue(write.key, write.value.value));
                }
                break;
            case 4:
                synchronized (values) {
                    for (Map.Entry<String, Object> value : values.entrySet()) {
                        send(peer.connection, keyValue(value.getKey(), value.getValue()));
                    }
                }
                break;
            case 5:
                ControlPacket pong = new ControlPacket(new PacketContext());
                pong.context.type = 6;
                send(peer.connection, pong);
                break;
            case 6:
                peer.lastPong = System.currentTimeMillis();
                break;
            case 7:
                setLink(ConnectionState.IDLE);
                break;
            case 9:
            case 13:
                send(peer.connection, statePacket());
                break;
            default:
                break;
        }
    }

    private void setLink(ConnectionState state) {
        link = state;
        for (WebSocket connection : getConnections()) {
            if (connection.isOpen()) {
                connection.send("{\"path\":\"/app/state\",\"body\":{\"state\":\"" + state.name() + "\"}}");
            }
        }
    }

    private void pingAll() {
        long now = System.currentTimeMillis();
        for (WebSocket connection : getConnections()) {
            Peer peer = connection.getAttachment();
            if (now - peer.lastPong > 3 * pingInterval) {
                connection.close();
                continue;
            }
            ControlPacket ping = new ControlPacket(new PacketContext());
            ping.context.type = 5;
            send(connection, ping);
        }
    }

    private StatePacket statePacket() {
        StatePacket packet = new StatePacket(new PacketContext());
        packet.connectionState = link.ordinal();
        packet.model = consoleId;
        packet.consoleId = consoleId;
        packet.name = name;
        JsonValue state = new JsonValue(JsonValue.ValueType.object);
        synchronized (values) {
            for (Map.Entry<String, Object> value : values.entrySet()) {
                state.addChild(value.getKey(), json(value.getValue()));
            }
        }
        packet.stateJson = state.toJson(JsonWriter.OutputType.json);
        return packet;
    }

    private static JsonValue json(Object value) {
        if (value instanceof Boolean) {
            return new JsonValue((Boolean) value);
        } else if (value instanceof Float || value instanceof Double) {
            return new JsonValue(((Number) value).doubleValue());
        } else if (value instanceof Number) {
            return new JsonValue(((Number) value).longValue());
        } else if (value instanceof byte[]) {
            return new JsonValue(TextCodec.encodeToString((byte[]) value, TextCodec.NO_WRAP));
        }
        return value == null ? new JsonValue(JsonValue.ValueType.nullValue) : new JsonValue(value.toString());
    }

    private static KeyValuePacket keyValue(String key, Object value) {
        KeyValuePacket packet = new KeyValuePacket(new PacketContext());
        packet.key = key;
        packet.setValue(value);
        return packet;
    }

    private void send(WebSocket connection, Packet packet) {
        byte[] bytes = packet.encode();
        if (!connection.isOpen()) {
            return;
        }
        if (text) {
            connection.send("\"M-" + TextCodec.encodeToString(bytes, TextCodec.NO_WRAP | TextCodec.NO_PADDING) + "\"");
        } else {
            connection.send(bytes);
        }
    }

    private static TimerTask task(Runnable action) {
        return new TimerTask() {
            @Override
            public void run() {
                action.run();
            }
        };
    }

    /** One client: its packet reader and when it last answered a ping. */
    private final class Peer implements PacketListener<Packet> {
        final WebSocket connection;
        final PacketReader reader = new PacketReader(new PacketBuffer(256));
        volatile long lastPong = System.currentTimeMillis();

        Peer(WebSocket connection) {
            this.connection = connection;
            reader.client = this;
        }

        @Override
        public void onPacketParsed(Object packet) {
            handle(this, (Packet) packet);
        }
    }
}
