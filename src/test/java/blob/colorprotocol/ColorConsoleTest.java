package blob.colorprotocol;

import blob.bb.ParamHandle;
import blob.buffer.PacketBuffer;
import blob.channels.Channel;
import blob.client.DeviceClient;
import blob.colordevice.ColorDevice;
import blob.colormixer.ColorPalette;
import blob.config.DeviceConfig;
import blob.groups.ChannelGroup;
import blob.link.ConnectRequest;
import blob.messages.DataMessage;
import blob.messages.Header;
import blob.messages.Message;
import blob.messages.ParamMessage;
import blob.mixer2.PluginHost;
import blob.mixermodel.MixerSession;
import blob.mixerparams.EqParameterSet;
import blob.output.Sender;
import blob.port.DevicePort;
import blob.session.Connector;
import blob.stubs.ClConsoleStandIn;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.Arrays;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class ColorConsoleTest {
    /**
     * Set only by linkedClient; tests that never link leave all three null.
     */
    private ServerSocket server;
    private Socket peer;
    private DataInputStream in;

    @AfterEach
    void stop() throws IOException {
        // A non-null server marks a test that called linkedClient, whose accepted peer socket must
        // be closed as well.
        if (server != null) {
            server.close();
            peer.close();
        }
        // The helpers set this property, so clearing it keeps one test's address from reaching the
        // next.
        System.clearProperty("consoleAddress");
    }

    static int freePort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty("consoleAddress", "127.0.0.1:" + socket.getLocalPort());
            return socket.getLocalPort();
        }
    }

    /** A client linked to a socket of the test's, which reads what the client sends. */
    private DeviceClient linkedClient() throws Exception {
        // Backlog of one, bound to loopback only, since just the client under test connects.
        server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        System.setProperty("consoleAddress", "127.0.0.1:" + server.getLocalPort());
        DeviceClient client = new DeviceClient();
        // The accept below then takes this client's connection, so from here on everything the
        // client sends can be read from the peer.
        client.transport.select(server.getLocalPort());
        peer = server.accept();
        // A two-second read timeout turns a missing message into a failed test instead of a hang.
        peer.setSoTimeout(2000);
        in = new DataInputStream(peer.getInputStream());
        return client;
    }

    /**
     * DataInputStream reads the length as a big-endian unsigned 16-bit value, and readFully blocks
     * until that many bytes have arrived before decoding.
     */
    private Message sent() throws IOException {
        byte[] data = new byte[in.readUnsignedShort()];
        in.readFully(data);
        return Message.decode(data);
    }

    /**
     * A short timeout keeps the check quick: reading a length prefix must time out, which shows
     * that no message was queued. The normal two seconds is then restored for later reads.
     */
    private void nothingSent() throws IOException {
        peer.setSoTimeout(300);
        assertThrows(SocketTimeoutException.class, in::readUnsignedShort);
        peer.setSoTimeout(2000);
    }

    /**
     * The variant's first port builds the model, and setUp with a default config creates its
     * layout, which is absent until then.
     */
    private static PluginHost model(int variant) {
        PluginHost model = (PluginHost) new ColorDevice().createPorts(variant)[0].createHandler();
        model.setUp(null, new DeviceConfig());
        return model;
    }

    /** A connection attached to the model, with a client of its own that is not linked. */
    private static DeviceConnection attached(PluginHost model) {
        // The connection gets its own unlinked client, so whatever it might send never reaches the
        // test's socket.
        DeviceConnection connection = new DeviceConnection(new DeviceClient());
        Connector site = new Connector(new ColorDevice(), new DeviceSession(null), null);
        // The model is assigned directly, so the connection works on it without a connect.
        site.model = model;
        connection.attachTo(site);
        return connection;
    }

    @Test
    void theDeviceTypeNamesItsPortsAndItsModelLaysOutEachVariant() {
        ColorDevice type = new ColorDevice();
        // "P12.3" splits into the numeric parts 12 and 3.
        assertArrayEquals(new int[] {12, 3}, type.parsePort("P12.3").parts);
        assertEquals("CL1 CL3 CL5", String.join(" ", type.getTypes().stream().map(m -> m.name).toList()));
        // Input counts of variants 0, 1 and 2, in the same order as the types CL1, CL3 and CL5.
        int[] inputs = {48, 64, 72};
        for (int variant = 0; variant < 3; variant++) {
            DevicePort port = type.createPorts(variant)[0];
            PluginHost model = (PluginHost) port.createHandler();
            assertNull(model.panel(), "no panel before configure");
            model.setUp(null, new DeviceConfig());
            List<ChannelGroup> groups = model.mixer.getControls();
            // After the inputs come groups of 8, 24, 8, 3 and 16, so every variant has inputs + 59
            // channels. Offsets are running sums; for variant 0 they are 0, 48, 56, 80, 88 and 91,
            // giving 107 channels.
            assertEquals(List.of(inputs[variant], 8, 24, 8, 3, 16), groups.stream().map(g -> g.size).toList());
            assertEquals(List.of(0, inputs[variant], inputs[variant] + 8, inputs[variant] + 32, inputs[variant] + 40, inputs[variant] + 43),
                    groups.stream().map(g -> g.offset).toList());
            assertEquals(inputs[variant] + 59, model.channels.length);
            // Each channel has exactly one registered parameter.
            assertEquals(model.channels.length, model.registry.params.size());
            assertSame(model.mixer, model.panel());
            assertEquals("ycl", model.panel().getTitle());
        }
        PluginHost model = model(0);
        // The first group links to the third and fourth groups, and the fifth links only to the
        // fourth.
        assertEquals(List.of(model.mixer.third, model.mixer.fourth), model.mixer.first.links);
        assertEquals(List.of(model.mixer.fourth), model.mixer.fifth.links);
        assertTrue(model.channels[0].options.extended);
        assertEquals("Input 1", model.registry.get("0/0/0").getScaling().label);
        assertInstanceOf(ProtocolHandler.class, model.protocol());
        assertInstanceOf(EqParameterSet.class, model.parameters());
        // The session created for an attached connection is laid out with the model's mixer.
        assertSame(model.mixer, ((MixerSession<?>) model.createSession(attached(model))).layout);
        assertEquals(9, new ColorPalette().getColors(0).size());
        assertEquals("Blue", new ColorPalette().getColors(0).get(0).name);
    }

    @Test
    void theIdentityAnswerPicksTheVariantOrEndsTheSession() throws Exception {
        int[][] models = {{0, 2}, {1, 1}, {2, 0}, {10, 1}, {11, 0}, {5, -1}};
        for (int[] model : models) {
            int port = freePort();
            ClConsoleStandIn console = new ClConsoleStandIn(port, model[0], "Stage");
            DeviceSession session = new DeviceSession(null);
            session.processRequest(new ConnectRequest(port));
            if (model[1] < 0) {
                assertNull(session.port);
                assertEquals("Unknown model 5", session.failure);
            } else {
                assertEquals(model[1], session.port.variant, "model " + model[0]);
                assertEquals("Stage", session.port.name);
                // The port's connection request targets the same port the session connected to.
                assertEquals(port, session.port.connection.createRequest().port);
            }
            session.flush();
            console.close();
        }
        DeviceSession session = new DeviceSession(null);
        // freePort leaves nothing listening, so the connect fails and the failure message names
        // the address.
        session.processRequest(new ConnectRequest(freePort()));
        assertTrue(session.failure.startsWith("No console at 127.0.0.1"), session.failure);
    }

    /**
     * Builds a data message for one section whose 1536-byte payload repeats a single byte value.
     */
    private static DataMessage data(int section, int fill) {
        DataMessage message = new DataMessage(new Header());
        message.section = section;
        byte[] payload = new byte[1536];
        Arrays.fill(payload, (byte) fill);
        message.payload.setData(payload);
        return message;
    }

    @Test
    void eachSectionFillsItsGroupsAndParameterMessagesSetTheirParameter() {
        PluginHost model = model(0);
        DeviceConnection connection = attached(model);
        // Section i gets fill i + 1, so each group's values show which section they came from.
        int[] sections = {0, 1, 2, 3, 0x16};
        for (int i = 0; i < sections.length; i++) {
            connection.onPacketParsed(data(sections[i], i + 1));
        }
        List<ChannelGroup> groups = model.mixer.getControls();
        // Section 0 fills the first two groups, so both see fill 1; sections 1, 2, 3 and 0x16 fill
        // the remaining groups with 2 to 5.
        int[] fills = {1, 1, 2, 3, 4, 5};
        for (int g = 0; g < groups.size(); g++) {
            // Each level is decoded from a 16-bit word of two equal bytes, so fill 3 gives 0x0303.
            float level = DataMessage.decodeLevel(fills[g] << 8 | fills[g]);
            // The first and last channel of each group are checked, so the whole span is covered
            // and not just its start.
            for (int index : new int[] {groups.get(g).offset, groups.get(g).offset + groups.get(g).size - 1}) {
                Channel channel = model.channels[index];
                assertEquals(level, channel.primary.value, 1e-6, groups.get(g).name);
                // Only the primary value of the sixth group is checked.
                if (g < 5) {
                    assertEquals(level, channel.secondary.value, 1e-6);
                    assertEquals(level, channel.values[1].value, 1e-6);
                }
            }
        }
        assertEquals(DataMessage.decodeLevel(0x0101), model.channels[0].extraSecondary.value, 1e-6);
        // Each input's record is 32 bytes: nine words, two skipped bytes and the extended part.
        DataMessage inputs = data(0, 0);
        byte[] records = new byte[1536];
        for (int i = 0; i < records.length; i++) {
            // Byte i belongs to input i / 32, so every byte of input n's record is n + 1, and 48
            // records fill the 1536 bytes.
            records[i] = (byte) (i / 32 + 1);
        }
        inputs.payload.setData(records);
        connection.onPacketParsed(inputs);
        // Input index 2 spans bytes 64 to 95, all of them 3, so both its primary and its extended
        // value decode from 0x0303.
        assertEquals(DataMessage.decodeLevel(0x0303), model.channels[2].primary.value, 1e-6);
        assertEquals(DataMessage.decodeLevel(0x0303), model.channels[2].extraSecondary.value, 1e-6);

        ParamMessage value = new ParamMessage(new Header());
        value.group = 2;
        value.value = new byte[5];
        // Five value bytes encoding 700 set parameter 0/2/0.
        PacketBuffer.encodeInt(700, value.value);
        connection.onPacketParsed(value);
        assertEquals(700, model.registry.get("0/2/0").getValue());
        value.group = 99;
        // A two-byte value is too short, and the parameter then reads back as -1.
        value.value = new byte[] {1, 2};
        connection.onPacketParsed(value);
        assertEquals(-1, model.registry.get("0/99/0").getValue(), "fewer than five bytes");
        connection.onClose();
    }

    @Test
    void changesGoOutAsFiveSevenBitBytesAndComeBackAsTheirValue() throws Exception {
        DeviceSettings settings = new DeviceSettings();
        settings.device = linkedClient();
        PluginHost model = model(0);
        DeviceConnection connection = attached(model);
        // back holds the registry value expected once each sent message is fed back: -5 stays -5,
        // true becomes 1, 2.9f loses its fraction and becomes 2, and a byte array gives -1. A
        // string, and any change under the path 0/x, send nothing (null).
        Object[] values = {-5, true, 2.9f, new byte[] {1, 2, 3}, "text", 1, 7};
        Object[] back = {-5, 1, 2, -1, null, null, 7};
        for (int i = 0; i < values.length; i++) {
            // Only index 5 uses 0/x, which lacks the section, group and parameter triple.
            settings.onUpdate(new ParamHandle<>(i == 5 ? "0/x" : "0/2/0", values[i]));
            if (back[i] == null) {
                continue;
            }
            ParamMessage message = (ParamMessage) sent();
            assertEquals(0x10, message.header.command);
            assertEquals(List.of(0, 2, 0), List.of(message.section, message.group, message.parameter));
            // Feeding the sent message back into the attached connection shows that the encoded
            // value decodes to the expected one.
            connection.onPacketParsed(message);
            assertEquals(back[i], model.registry.get("0/2/0").getValue(), "value " + values[i]);
        }
        // Confirms the two skipped updates left no stray message.
        nothingSent();
        connection.onClose();
    }

    @Test
    void theInitialStateIsAskedOnceUntilResetAndEachCommandIsReadBack() throws Exception {
        DeviceClient client = linkedClient();
        ProtocolHandler protocol = new ProtocolHandler(model(0));
        protocol.sender = new Sender(client.transport, 16);
        protocol.sender.start();
        // Two rounds show that reset makes sendInit ask again.
        for (int round = 0; round < 2; round++) {
            protocol.sendInit(true);
            // The five section requests arrive in the order 0, 1, 3, 2, 0x16, each with command
            // 0x30, opcode 0x21, and 0x7f as both group and parameter.
            for (int section : new int[] {0, 1, 3, 2, 0x16}) {
                DataMessage request = (DataMessage) sent();
                assertEquals(List.of(0x30, 0x21, section, 0x7f, 0x7f),
                        List.of(request.header.command, request.opcode, request.section, request.group, request.parameter));
            }
            // A second sendInit before reset must not repeat the requests.
            protocol.sendInit(true);
            nothingSent();
            protocol.reset();
        }
        protocol.sender.stop();

        DeviceSettings settings = new DeviceSettings();
        settings.device = client;
        CommandHandler handler = new CommandHandler(settings);
        ParamHandle<Integer> param = new ParamHandle<>("4/5/6", 0);
        handler.setParameters(List.of(param));
        // Registering a parameter sends a read for it: "4/5/6" becomes section 4, group 5 and
        // parameter 6, with command 0x30.
        ParamMessage read = (ParamMessage) sent();
        assertEquals(List.of(0x30, 4, 5, 6), List.of(read.header.command, read.section, read.group, read.parameter));
        // Dispatching the same parameter afterwards sends nothing.
        handler.dispatch(param);
        nothingSent();
    }
}
