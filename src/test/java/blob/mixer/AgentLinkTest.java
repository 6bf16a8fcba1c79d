/*
 * Tests the link to a mixer agent. MixerClient connects over WebSocket to a local agent server on
 * a free port, MixerSession syncs parameters and runs commands, and MixerConnection turns a
 * connection into a device record. Other tests need no server: they feed packets straight into
 * onPacketParsed, or capture outgoing bytes with an overriding SocketClient and decode them with a
 * PacketReader to check the wire format. Agents and clients made through the helpers are recorded,
 * so stopAll can close every client and then stop every agent after each test.
 */
package blob.mixer;

import blob.buffer.PacketBuffer;
import blob.connect.ConnectFailedException;
import blob.endpoint.Target;
import blob.json.JsonMap;
import blob.packet.CommandPacket;
import blob.packet.KeyValuePacket;
import blob.packet.ListPacket;
import blob.packet.Packet;
import blob.packet.PacketContext;
import blob.packet.PacketReader;
import blob.packet.SceneCommandPacket;
import blob.packet.StatePacket;
import blob.param.Parameter;
import blob.param.ParameterList;
import blob.state.StateDetails;
import blob.stubs.AgentStandIn;
import blob.update.ParameterUpdate;
import blob.websocket.SocketClient;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import java.io.IOException;
import java.net.URI;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import static blob.TestSupport.freePort;
import static org.junit.jupiter.api.Assertions.*;

/** The agent link against the stand-in agent: connect, frames, routing, codec, session, sync. */
class AgentLinkTest {
    private final List<AgentStandIn> agents = new ArrayList<>();
    private final List<MixerClient> clients = new ArrayList<>();

    @AfterEach
    void stopAll() throws InterruptedException {
        clients.forEach(MixerClient::close);
        for (AgentStandIn agent : agents) {
            agent.stop();
        }
    }

    @Test
    void connectsSyncsAndSeesItsWriteComeBack() throws Exception {
        AgentStandIn agent = agent(a -> { });
        MixerClient first = connect(agent);
        // connect has already filled currentPacket from the agent's reply, which carries console
        // id 6.
        assertEquals(6, first.currentPacket.consoleId);
        MixerSession writer = new MixerSession(first);
        Parameter<Float> gain = new Parameter<>("gain", 0.75f);
        writer.handler.parameters.put("gain", gain);
        writer.start(message -> { });
        BlockingQueue<Object> echoes = new LinkedBlockingQueue<>();
        // gain already holds 0.75, so the listener only fires when an update for it arrives after
        // sendParameter.
        gain.addListener((value, source) -> echoes.add(value));
        writer.handler.sendParameter(gain);
        assertEquals(0.75f, echoes.poll(2, TimeUnit.SECONDS));

        // A second client on the same agent starts at 0 and must pick up the 0.75 the first client
        // wrote.
        MixerSession reader = new MixerSession(connect(agent));
        Parameter<Float> copy = new Parameter<>("gain", 0f);
        reader.handler.parameters.put("gain", copy);
        BlockingQueue<Integer> progress = new LinkedBlockingQueue<>();
        reader.getSyncTask().register(progress::add);
        BlockingQueue<String> errors = new LinkedBlockingQueue<>();
        reader.start(errors::add);
        // Progress reaching 100 marks the end of sync; the value then shows in both the parameter
        // and the session state, with no error reported.
        assertEquals(100, progress.poll(2, TimeUnit.SECONDS));
        assertEquals(0.75f, copy.getValue());
        assertEquals(0.75f, reader.getState().value.getFloat("gain"));
        assertTrue(errors.isEmpty());
    }

    @Test
    void rejectsBadTargetAndRefusedConnection() throws IOException {
        MixerClient client = new MixerClient();
        // A Target that is not a UrlTarget is rejected with this message before any socket is
        // opened.
        ConnectFailedException bad = assertThrows(ConnectFailedException.class, () -> client.connect(new Target() { }));
        assertEquals("Target must be url", bad.getMessage());
        // Nothing listens on a freshly found free port, so the connection is refused.
        String nobody = "ws://127.0.0.1:" + freePort();
        assertThrows(ConnectFailedException.class, () -> client.connect(new Target.UrlTarget(nobody)));
    }

    @Test
    void decodesTextFramesAndAnswersPings() throws Exception {
        AgentStandIn agent = agent(a -> {
            // With text frames and pings every 100 ms, the 700 ms sleep spans several pings; an
            // open socket afterwards shows the client kept the link alive.
            a.text = true;
            a.pingInterval = 100;
        });
        MixerClient client = connect(agent);
        assertEquals("Stand-in console", client.currentPacket.name);
        Thread.sleep(700);
        assertNotNull(client.socket, "dropped for unanswered pings");
        assertTrue(client.socket.engine.isOpen());
    }

    @Test
    void routesStatePacketsAndOthersToTheListener() throws Exception {
        MixerClient client = connect(agent(a -> { }));
        BlockingQueue<Packet> seen = new LinkedBlockingQueue<>();
        // Both callbacks feed one queue, so the order of arrival can be checked.
        client.listener = new MixerListener() {
            @Override
            public void onConnectionState(StateDetails details) {
            }

            @Override
            public void onStatePacket(StatePacket packet) {
                seen.add(packet);
            }

            @Override
            public void onPacketParsed(Object packet) {
                seen.add((Packet) packet);
            }
        };
        // After a handshake, the first packet seen is the very object stored as currentPacket.
        client.sendHandshake();
        Packet state = seen.poll(2, TimeUnit.SECONDS);
        assertSame(client.currentPacket, state);
        // Other packets reach onPacketParsed; the key/value sent comes back from the agent with
        // key and value intact.
        client.send(keyValue("mute", true));
        KeyValuePacket echo = (KeyValuePacket) seen.poll(2, TimeUnit.SECONDS);
        assertEquals("mute", echo.key);
        assertEquals(true, echo.value.value);
    }

    @Test
    void keyValueCodecRoundTrips() {
        // Pins the exact encoded bytes for one float value, so any change to the layout fails
        // here.
        assertArrayEquals(new byte[] {2, 0, 0, 0, 10, 'g', 'a', 'i', 'n', 0, 5, 0x3f, 0, 0, 0},
                keyValue("gain", 0.5f).encode());
        // One value of each kind the codec carries, including non-ASCII text, a byte array and
        // null; byte arrays need assertArrayEquals because array equals compares identity.
        Object[] values = {true, false, (short) -2, -70000, 1L << 40, 0.5f, "Grüße €", new byte[] {1, 2, 3}, null};
        for (Object value : values) {
            KeyValuePacket read = (KeyValuePacket) decode(keyValue("k", value).encode()).get(0);
            assertEquals("k", read.key);
            if (value instanceof byte[]) {
                assertArrayEquals((byte[]) value, (byte[]) read.value.value);
            } else {
                assertEquals(value, read.value.value);
            }
        }
        // A frame the reader cannot decode must raise an exception rather than yield a packet.
        byte[] unknown = {2, 0, 0, 0, 3, 'k', 0, 42};
        assertThrows(RuntimeException.class, () -> decode(unknown));
    }

    @Test
    void connectorSendsHelloAndReportsTheDevice() throws Exception {
        AgentStandIn agent = agent(a -> {
            // The agent answers after 1000 ms and with an empty name; connect must still finish
            // without failure and give the device a name and a session.
            a.linkDelay = 1000;
            a.name = "";
        });
        MixerConnection connector = new MixerConnection(new MixerClient(), new JsonMap());
        connector.connect(new Target.UrlTarget(url(agent)));
        assertNull(connector.failure);
        assertEquals(0, connector.device.id);
        assertEquals("Console 6.0", connector.device.name);
        assertInstanceOf(MixerSession.class, connector.device.session);
        assertNotNull(connector.device.localAddress);
        connector.disconnect();
    }

    @Test
    void connectorAbortsWithoutConsoleOrAgent() throws Exception {
        MixerConnection connector = new MixerConnection(new MixerClient(), new JsonMap());
        // With no server the failure is "Connection closed"; an agent set to consoleId -1 runs the
        // connector into its 6000 ms reply limit and leaves no device.
        connector.connect(new Target.UrlTarget("ws://127.0.0.1:" + freePort()));
        assertEquals("Connection closed", connector.failure);
        connector.connect(new Target.UrlTarget(url(agent(a -> a.consoleId = -1))));
        assertEquals("No reply within 6000 ms", connector.failure);
        assertNull(connector.device);
        connector.disconnect();
    }

    @Test
    void sessionRunsCommandsAndReportsTheLinkEnding() throws Exception {
        MixerClient client = connect(agent(a -> { }));
        MixerSession session = new MixerSession(client);
        ParameterList scenes = new ParameterList();
        session.handler.parameterLists.put("scenes", scenes);
        Parameter<Object> recall = new Parameter<>("recall", null);
        session.handler.parameters.put("recall", recall);
        BlockingQueue<String> errors = new LinkedBlockingQueue<>();
        session.start(errors::add);

        // Mode 0 fills the list with [1, 2], and mode 1 at index 1 inserts 3 there, giving [1, 3,
        // 2]. Mode 2 at index 0 removes the 1, and mode 2 at index 9, past the end, changes
        // nothing, leaving [3, 2].
        session.onPacketParsed(listCommand(0, 0, "{\"l\":[1,2]}"));
        session.onPacketParsed(listCommand(1, 1, "{\"l\":[3]}"));
        assertEquals("[1, 3, 2]", scenes.entries.toString());
        session.onPacketParsed(listCommand(2, 0, null));
        session.onPacketParsed(listCommand(2, 9, null));
        assertEquals("[3, 2]", scenes.entries.toString());
        // The handler stores the update's JSON form as the recall parameter's value.
        session.onPacketParsed(MixerCommandHandler.buildCommand("recall", update("scene", 4)));
        assertEquals("{\"key\":\"scene\",\"value\":4}", recall.getValue());

        // Stopping the session reports the end of the link through the error callback with this
        // message.
        session.stop();
        assertEquals("Remote instance closed connection to mixer", errors.poll(2, TimeUnit.SECONDS));
        // An empty state JSON leaves the state without a child.
        client.currentPacket.stateJson = "";
        assertNull(session.getState().value.child);
    }

    @Test
    void syncFailsWhenTheAgentHoldsNoValues() throws Exception {
        MixerSession session = new MixerSession(connect(agent(a -> { })));
        session.handler.parameters.put("gain", new Parameter<>("gain", 0.5f));
        BlockingQueue<String> errors = new LinkedBlockingQueue<>();
        session.start(errors::add);
        // No value for gain comes back, so sync gives up and reports one pending parameter; the 7
        // s poll leaves room for that wait.
        assertEquals("Remote did not reply, 1 pending", errors.poll(7, TimeUnit.SECONDS));
    }

    @Test
    void syncEndsWhenEachParameterWithAValueIsAcknowledgedAgainOnEachStart() {
        MixerSession session = new MixerSession(new MixerClient());
        session.handler.parameters.put("gain", new Parameter<>("gain", 0.5f));
        session.handler.parameters.put("pan", new Parameter<>("pan", 0f));
        session.handler.parameters.put("name", new Parameter<>("name", null));
        // Two rounds show that start resets what sync waits for; in each, a repeated gain reply
        // counts once and progress stays below 100 until pan replies.
        for (int round = 0; round < 2; round++) {
            session.start(message -> { });
            session.onPacketParsed(keyValue("gain", 0.5f));
            session.onPacketParsed(keyValue("gain", 0.5f));
            session.onPacketParsed(keyValue("name", "Vox"));
            assertTrue(session.getSyncTask().progress < 100, "round " + round);
            session.onPacketParsed(keyValue("pan", 0f));
            assertEquals(100, session.getSyncTask().progress);
        }
    }

    @Test
    void handlerAndScenesPutTheirPacketsOnTheWire() {
        List<byte[]> sent = new ArrayList<>();
        MixerClient client = new MixerClient();
        // send records the bytes instead of writing them, and the remaining callbacks do nothing,
        // so no server is needed.
        client.socket = new SocketClient(URI.create("ws://127.0.0.1:1")) {
            @Override
            public void send(byte[] bytes) {
                sent.add(bytes);
            }

            @Override
            public void onReconnect() {
            }

            @Override
            public void onBinary(ByteBuffer buffer) {
            }

            @Override
            public void onText(String message) {
            }

            @Override
            public void onClosed(boolean remote) {
            }

            @Override
            public void onPing() {
            }
        };
        MixerSession session = new MixerSession(client);
        session.start(message -> { });
        session.handler.sendParameter(new Parameter<>("name", "Vox"));
        session.handler.sendCommand("recall", update("scene", 4));
        session.getSceneController().sendScenes(3, 1, 2);
        session.getSceneController().sendSceneUpdate(1, 4);
        session.stop();

        List<Packet> packets = new ArrayList<>();
        sent.forEach(bytes -> packets.addAll(decode(bytes)));
        // Six packets in call order: one from start, the parameter, the command, two scene
        // commands and one from stop.
        assertArrayEquals(new int[] {4, 2, 3, 10, 10, 7}, packets.stream().mapToInt(p -> p.context.type).toArray());
        assertEquals("Vox", ((KeyValuePacket) packets.get(1)).value.value);
        CommandPacket command = (CommandPacket) packets.get(2);
        // A command travels as an exec call whose arguments are the command name and the update's
        // JSON.
        assertEquals("exec", command.method.key);
        assertEquals("recall", command.args.get(0).value);
        assertEquals("{\"key\":\"scene\",\"value\":4}", command.args.get(1).value);
        SceneCommandPacket scenes = (SceneCommandPacket) packets.get(3);
        // sendScenes(3, 1, 2) gives op 0 on group 3 with scenes 1 and 2, while sendSceneUpdate(1,
        // 4) gives op 1 with scene 4.
        assertEquals(0, scenes.op);
        assertEquals(3, scenes.group);
        assertArrayEquals(new int[] {1, 2}, scenes.scenes);
        SceneCommandPacket update = (SceneCommandPacket) packets.get(4);
        assertEquals(1, update.op);
        assertArrayEquals(new int[] {4}, update.scenes);
    }

    @Test
    void listPacketRoundTrips() {
        ListPacket list = new ListPacket(new PacketContext());
        ListPacket.Entry entry = new ListPacket.Entry();
        entry.group = 2;
        entry.index = 5;
        entry.value = "Intro";
        list.items.add(entry);
        // Group, index and value must survive an encode and decode unchanged.
        ListPacket read = (ListPacket) decode(list.encode()).get(0);
        assertEquals(2, read.items.get(0).group);
        assertEquals(5, read.items.get(0).index);
        assertEquals("Intro", read.items.get(0).value);
    }

    private AgentStandIn agent(Consumer<AgentStandIn> settings) throws Exception {
        AgentStandIn agent = new AgentStandIn(freePort());
        // Settings are applied before open, and the agent is recorded so stopAll stops it.
        settings.accept(agent);
        agent.open();
        agents.add(agent);
        return agent;
    }

    private MixerClient connect(AgentStandIn agent) throws Exception {
        MixerClient client = new MixerClient();
        // Recorded before connect, so stopAll still closes the client if connect throws.
        clients.add(client);
        client.connect(new Target.UrlTarget(url(agent)));
        return client;
    }

    private static String url(AgentStandIn agent) {
        return "ws://127.0.0.1:" + agent.getPort();
    }

    private static KeyValuePacket keyValue(String key, Object value) {
        KeyValuePacket packet = new KeyValuePacket(new PacketContext());
        packet.key = key;
        packet.setValue(value);
        return packet;
    }

    private static ParameterUpdate update(String key, Object value) {
        ParameterUpdate update = new ParameterUpdate();
        update.key = key;
        update.value = value;
        return update;
    }

    private static CommandPacket listCommand(int mode, int index, String json) {
        CommandPacket command = new CommandPacket(new PacketContext());
        command.setMethod("scenes");
        command.mode = mode;
        command.index = index;
        // A null json sends the command with no arguments, as the remove calls above use.
        if (json != null) {
            command.args.add(new KeyValuePacket.TypedValue(json));
        }
        return command;
    }

    private static List<Packet> decode(byte[] bytes) {
        List<Packet> packets = new ArrayList<>();
        // Decodes the whole array with a 64-byte buffer, collecting every packet the reader hands
        // to its client callback in order.
        PacketReader reader = new PacketReader(new PacketBuffer(64));
        reader.client = packet -> packets.add((Packet) packet);
        reader.read(bytes, 0, bytes.length);
        return packets;
    }
}
