package blob.stubs;

import blob.buffer.PacketBuffer;
import blob.dg.ParamBinder;
import blob.dto.ConnectRequest;
import blob.effect.MixPresets;
import blob.encoding.Base64;
import blob.endpoint.PacketListener;
import blob.json.JsonBinder;
import blob.json.JsonEncoder;
import blob.json.JsonFailure;
import blob.json.JsonMap;
import blob.json.JsonText;
import blob.model.MixerModel;
import blob.nj.DeviceContext;
import blob.packet.CommandPacket;
import blob.packet.ControlPacket;
import blob.packet.JsonPacket;
import blob.packet.KeyValuePacket;
import blob.packet.Packet;
import blob.packet.PacketContext;
import blob.packet.PacketReader;
import blob.packet.StatePacket;
import blob.param.Parameter;
import blob.state.ConnectionState;
import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

/**
 * Stand-in for the remote-mix agent: the program beside a console that links it to remote
 * clients over a WebSocket on 127.0.0.1. It stands for one console (its console id; negative for
 * none) and holds that console's parameter values, which start at the defaults of the console's
 * model (blob.model.MixerModel) and take the clients' key-value writes; a write of an FX slot's
 * model (fx<n>/type, its index in the FX catalogue) sets the slot's other values to that model's
 * defaults. A POST to
 * "/app/mixers/connect" (an API message, type 11, with the body {consoleId, ip}) makes it stand
 * for that console, its link coming up as at start. Its tunnel commands (type 3, method
 * "tunnel") open a TCP connection to its console's side ("target" host, and port: the one asked
 * for, else the target's) and answer with the host and port (mode 0), pass the bytes both ways
 * (mode 1) and end it either way (mode 2). It speaks the blob.packet packets: on open it sends its
 * state packet (link state, console id, name, the values as JSON); a key-value write is stored and echoed to every
 * client; a state request (4) is answered with one key-value packet per value held; a ping (5)
 * with a pong (6); a hello (9) or reconnect (13) with its state packet; a stop (7) ends its link
 * to the console. Other commands, lists and scene commands are taken without answer. Its link comes up
 * "link" ms after start (state CONNECTING until then) and every change of it goes to the clients
 * as {"path":"/app/state","body":{"state":...}}. Every "ping" ms it pings each client and drops
 * one that has not answered for three pings. With "text" it sends its packets as "M-<base64>"
 * text frames.
 *
 * <p>Start: {@code main} with settings as key=value: port (8888), console (6), name
 * ("Stand-in console"), link (0), ping (2000), text (false), target (127.0.0.1:9001).
 */
public class AgentStandIn extends WebSocketServer {
    public int consoleId = 6;
    public String name = "Stand-in console";
    public long linkDelay;
    public long pingInterval = 2000;
    public boolean text;
    public String target = "127.0.0.1:9001";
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
        agent.target = settings.getOrDefault("target", agent.target);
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
        linkConsole();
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
            case 3:
                CommandPacket command = (CommandPacket) packet;
                if ("tunnel".equals(command.method.key)) {
                    tunnel(peer, command);
                }
                break;
            case 11:
                api((JsonPacket) packet);
                break;
            case 2:
                KeyValuePacket write = (KeyValuePacket) packet;
                synchronized (values) {
                    values.put(write.key, write.value.value);
                    if (write.key.matches("fx\\d+/type")) {
                        takeModel(write.key.substring(0, write.key.length() - "type".length()), (Integer) write.value.value);
                    }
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

    /** An FX slot takes a new model as a console's does: its other values become that model's defaults. */
    private void takeModel(String slot, int model) {
        DeviceContext context = new DeviceContext(MixPresets.SLOTS);
        MixPresets.MODELS.get(model).apply(context).defineParams();
        values.keySet().removeIf(key -> key.startsWith(slot) && !key.equals(slot + "type"));
        values.put(slot + "on", context.onParam.getValue());
        values.put(slot + "mix", context.mix.getValue());
        for (ParamBinder binder : context.params) {
            if (binder.handle != null) {
                values.put(slot + binder.index, binder.handle.getValue());
            }
        }
    }

    /** Takes the defaults of the console's model as its values and brings the link up. */
    private void linkConsole() {
        if (consoleId >= 0) {
            synchronized (values) {
                for (Parameter<?> parameter : MixerModel.forConsoleId(consoleId).parameters.values()) {
                    values.putIfAbsent(parameter.getName(), parameter.getValue());
                }
            }
            link = ConnectionState.CONNECTING;
            timer.schedule(task(() -> setLink(ConnectionState.CONNECTED)), linkDelay);
        }
    }

    private void api(JsonPacket request) {
        try {
            JsonMap message = new JsonText().parse(request.json);
            if ("/app/mixers/connect".equals(message.value.getString("path", null))) {
                consoleId = JsonBinder.bind(new ConnectRequest(), message.getMap("body"), true).consoleId;
                linkConsole();
            }
        } catch (IOException | JsonFailure e) {
            System.err.println("Agent stand-in: " + e);
        }
    }

    private void tunnel(Peer peer, CommandPacket command) {
        Socket socket = peer.tunnels.get(command.index);
        try {
            if (command.mode == 0) {
                String[] address = target.split(":");
                int port = (Integer) command.args.get(0).value;
                Socket opened = new Socket(address[0], port > 0 ? port : Integer.parseInt(address[1]));
                peer.tunnels.put(command.index, opened);
                send(peer.connection, tunnelCommand(0, command.index, address[0], opened.getPort()));
                Thread reader = new Thread(() -> relay(peer, command.index, opened), "agent tunnel");
                reader.setDaemon(true);
                reader.start();
            } else if (command.mode == 1 && socket != null) {
                socket.getOutputStream().write((byte[]) command.args.get(0).value);
            } else if (command.mode == 2 && socket != null) {
                peer.tunnels.remove(command.index);
                socket.close();
            }
        } catch (IOException e) {
            peer.tunnels.remove(command.index);
            send(peer.connection, tunnelCommand(2, command.index));
        }
    }

    /** Passes what the console's side sends back to the client, and its end. */
    private void relay(Peer peer, int id, Socket socket) {
        byte[] buffer = new byte[4096];
        try {
            for (int read; (read = socket.getInputStream().read(buffer)) > 0; ) {
                send(peer.connection, tunnelCommand(1, id, (Object) Arrays.copyOf(buffer, read)));
            }
        } catch (IOException e) {
            // the connection ended
        }
        if (peer.tunnels.remove(id) != null) {
            send(peer.connection, tunnelCommand(2, id));
        }
    }

    private static CommandPacket tunnelCommand(int mode, int id, Object... args) {
        CommandPacket packet = new CommandPacket(new PacketContext());
        packet.setMethod("tunnel");
        packet.mode = mode;
        packet.index = id;
        for (Object arg : args) {
            packet.args.add(new KeyValuePacket.TypedValue(arg));
        }
        return packet;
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
        synchronized (values) {
            try {
                packet.stateJson = new JsonText().write(JsonEncoder.encode(values, false));
            } catch (JsonFailure e) {
                throw new IllegalStateException(e);
            }
        }
        return packet;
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
            connection.send("\"M-" + Base64.encodeToString(bytes, Base64.NO_WRAP | Base64.NO_PADDING) + "\"");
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
        final Map<Integer, Socket> tunnels = new ConcurrentHashMap<>();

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
