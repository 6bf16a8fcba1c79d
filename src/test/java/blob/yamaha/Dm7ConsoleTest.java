/*
 * Tests the Dm7 device: discovery filtering by model name, parsing meter packets into
 * YamahaSession meters, parameter path building, and translation into the MIXER:Current
 * vocabulary. It also runs a full link over loopback TCP. There the test plays the console,
 * exchanging frames that are an unsigned 16-bit length followed by ISO-8859-1 text, with a leading
 * letter: S sets, G reads, M carries a meter packet. The link test runs once per variant, 0 and 1.
 */
package blob.yamaha;

import blob.bb.ParamHandle;
import blob.config.DeviceConfig;
import blob.connection.Site;
import blob.device.DeviceInfo;
import blob.groups.ChannelGroup;
import blob.link.ConnectRequest;
import blob.listeners.DriverListener;
import blob.mixermodel.MixerModel;
import blob.model.ChannelModel;
import blob.packets.DiscoveryPacket;
import blob.routing.ChannelPathMapper;
import blob.session.ConnectionSettings;
import blob.sink.ValueSink;
import blob.yamaha.paths.Dm7PathBuilder;
import blob.yamaha.paths.GeqRackPathProvider;
import blob.yamaha.paths.OscPaths;
import blob.yamahasession.YamahaSession;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class Dm7ConsoleTest {
    /**
     * Holds the loopback server the link test opens; stop() closes it and clears the
     * consoleAddress property the test sets.
     */
    private ServerSocket server;

    @AfterEach
    void stop() throws IOException {
        if (server != null) {
            server.close();
        }
        System.clearProperty("consoleAddress");
    }

    private static Dm7Model model(int variant) {
        // The model is the handler of the variant's first port, set up with no owner and a fresh
        // DeviceConfig.
        Dm7Model model = (Dm7Model) new Dm7Device().createPorts(variant)[0].createHandler();
        model.setUp(null, new DeviceConfig());
        return model;
    }

    /** A meter packet: the 20-byte header, then each record as its id, length and bytes. */
    private static byte[] packet(Object... records) {
        // The 20 header bytes are zero. ByteBuffer writes the id and length big-endian, and the
        // result is trimmed to what was written. For example, one record with a 1-byte payload
        // gives 20 + 8 + 1 = 29 bytes.
        ByteBuffer packet = ByteBuffer.allocate(512).put(new byte[20]);
        for (int i = 0; i < records.length; i += 2) {
            byte[] payload = (byte[]) records[i + 1];
            packet.putInt((Integer) records[i]).putInt(payload.length).put(payload);
        }
        return Arrays.copyOf(packet.array(), packet.position());
    }

    private static byte[] bytes(int count, int value) {
        byte[] bytes = new byte[count];
        Arrays.fill(bytes, (byte) value);
        return bytes;
    }

    @Test
    void discoveryKeepsTheFamilysAnnouncementsWithTheirModel() {
        List<DiscoveryPacket> found = new ArrayList<>();
        // found collects what the driver passes to its listener.
        Dm7Driver driver = new Dm7Driver((DriverListener) found::add, true);
        DeviceInfo entry = driver.getDeviceList().get(0);
        assertEquals("_ypax-dm", entry.serviceType);
        assertArrayEquals(new String[] {"DM7", "DM7S"}, entry.models);
        for (String model : new String[] {"DM7C", "QL5", "DM7"}) {
            DiscoveryPacket packet = new DiscoveryPacket();
            packet.model = model;
            driver.onPacketParsed(packet);
        }
        // QL5 is dropped, while DM7C, although absent from the entry's model list, is kept as
        // variant 1 and DM7 as variant 0.
        assertEquals(2, found.size());
        assertEquals(1, found.get(0).variant);
        assertEquals(0, found.get(1).variant);
    }

    @Test
    void meterRecordsUpdateTheSessionsMeters() {
        Dm7Model model = model(0);
        YamahaSession session = (YamahaSession) model.createSession(null);
        CommandParser<Dm7Model.Layout> parser = new CommandParser<>(session);
        // The record with id 0x12345678 and 3 bytes is expected to be skipped by its length, so
        // the records after it still apply. Payload bytes of 255 read as full scale 1.
        byte[] data = packet(0x880F0000, bytes(8, 255), 0x89050000, bytes(8, 125), 0x12345678, bytes(3, 0),
                0x883F0000, bytes(8, 51), 0x884D0000, bytes(2, 255), 0x88690000, bytes(16, 255));
        parser.process(data, data.length);
        assertEquals(1f, session.meters[0][1].getValue());
        assertEquals(-5f, session.meters[7][3].getValue());
        assertEquals(0.2f, session.ports[7].meter.getValue(), 1e-6);
        assertEquals(1f, session.stripBank.strips[5].sends[1].getValue());
        assertEquals(0f, session.stripBank.strips[5].buses[1].getValue());
        assertEquals(1f, session.analyzer.spectrum.getValues()[15]);
        // The session created here becomes the model's source, and its meter list includes the
        // analyzer spectrum.
        assertTrue(model.source == session && session.meterList().contains(session.analyzer.spectrum));
    }

    @Test
    void shortPacketsAreIgnoredAndABadLengthStopsTheRest() {
        YamahaSession session = (YamahaSession) model(1).createSession(null);
        CommandParser<Dm7Model.Layout> parser = new CommandParser<>(session);
        // A record carrying one byte is too short and changes no meter.
        byte[] shortPacket = packet(0x88020000, bytes(1, 255));
        parser.process(shortPacket, shortPacket.length);
        assertEquals(0f, session.meters[0][0].getValue());
        byte[] bad = packet(0x88020000, bytes(4, 255), 0x88030000, bytes(4, 255), 0x88090000, bytes(4, 255));
        // Offset 20 + 12 + 4 is the second record's length field: the first record takes 8 header
        // bytes plus 4 payload bytes, and the id takes 4 more. Setting it to 100, past the
        // packet's end, stops parsing, so only the first record is applied.
        ByteBuffer.wrap(bad).putInt(20 + 12 + 4, 100);
        parser.process(bad, bad.length);
        assertEquals(1f, session.meters[3][0].getValue());
        assertEquals(0f, session.meters[3][2].getValue());
        assertEquals(0f, session.meters[3][4].getValue());
    }

    @Test
    void pathsOfEachFamily() {
        Dm7Model model = model(0);
        ChannelGroup inputs = model.mixer.first, stereo = model.mixer.fifth;
        ChannelModel<?> channel = new ChannelModel<>(inputs, 3);
        Dm7PathBuilder input = new Dm7PathBuilder(channel);
        assertEquals("Mixing/InputChannel,3/Fader/Level", input.getFaderLevelPath());
        assertEquals("Mixing/InputChannel,3/ToMix,2/Level", input.getLevelPath(model.mixer.third, 0, 2));
        assertEquals("null/On", input.getOnPath(stereo, 0, 2));
        assertEquals("Volatile/InputChannel,3/Cue,0/On", input.getCueOnPath());
        assertEquals("Mixing/InputChannel,3/PEQ/Bank,1/Band,2/Gain", input.getBandGainPath(1, 2));
        assertNull(input.getGateOnPath());
        // Setting optionBits to 1 changes the dynamics path to Dynamics,1.
        channel.optionBits = 1;
        assertEquals("Mixing/InputChannel,3/Dynamics,1/Bank,0", input.getDynamicsBankPath(1, 0));
        assertEquals("Mixing/Stereo,1/Out/Balance", new Dm7PathBuilder(new ChannelModel<>(stereo, 1)).getStereoPanPath());
        assertEquals("Mixing/GEQRack2,2/AB,1/PEQ/Band,3/Frequency", new GeqRackPathProvider(new OscPaths(), 2).getBandFrequencyPath(1, 3));
        assertEquals("Mixing/DanteRemoteControl/IOUnit,1/InputPort,4", OscPaths.getIoUnitInputPort(1, 4));
        assertEquals("Mixing/PremiumRack,0/Slot,2/InputPort,5/Patch/Source", new OscPaths().getPremiumPatchSourcePath(0, 2, 5));
        assertTrue(model.registry.params.keySet().containsAll(Arrays.asList("Mixing/InputChannel,7/ToMatrix,1/On",
                "Mixing/Stereo,1/Out/Balance", "Volatile/Mix,3/Cue,0/On", "Mixing/Matrix,0/PEQ/Bank,0/Band,3/Frequency",
                "Mixing/GEQRack2,1/AB,0/PEQ/Band,0/Gain", "Mixing/ChannelLink/Output,2/ToMatrix,0/On")));
        // The registry holds no null key, so no parameter came from a builder that returned null.
        // It also has no pan path for DCA to stereo.
        assertFalse(model.registry.params.containsKey(null) || model.registry.params.containsKey("Mixing/DCA,0/ToStereo/Pan"));
    }

    @Test
    void translationIntoTheOtherVocabulary() {
        assertEquals("MIXER:Current/InputChLink/SendParams/ToFx 3 2",
                ChannelPathMapper.forMixer().translate("Mixing/ChannelLink/Input,4/ToFX,2/On"));
        assertEquals("MIXER:Current/InCh/ToSt/On 3 1",
                ChannelPathMapper.forMixer().translate("Mixing/InputChannel,3/ToStereo/ToStereoB"));
        assertEquals("MIXER:Current/Mtrx/PEQ/Band/Freq 1 0",
                ChannelPathMapper.forAlternateMixer().translate("Mixing/Matrix,1/PEQ/Bank/BandL/Frequency"));
        // A path the mapper does not know gets a leading slash and indexes 0 0.
        assertEquals("/Foo/Bar 0 0", ChannelPathMapper.forAlternateMixer().translate("Foo/Bar"));
    }

    @Test
    @SuppressWarnings("unchecked")
    void parametersGoUnderTheirAddressInTheVariantsVocabularyAndMetersComeOverTheLink() throws Exception {
        // The band frequency address the console expects, indexed by variant: variant 0 uses the
        // short MIXER form, and variant 1 keeps the bank and band indexes.
        String[] bandAddress = {"MIXER:Current/InCh/PEQ/Band/Freq 0 2", "MIXER:Current/InCh/PEQ/Bank,0/Band,1/Frequency 0 0"};
        for (int variant = 0; variant < 2; variant++) {
            server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
            // The link is expected to connect to the address in this property, which points at the
            // fresh server for this variant.
            System.setProperty("consoleAddress", "127.0.0.1:" + server.getLocalPort());
            ConnectionSettings settings = new ConnectionSettings();
            settings.options.put("variant", variant);
            Dm7Link link = (Dm7Link) new Dm7Device().createPipeline(null, settings);
            link.processRequest(new ConnectRequest(server.getLocalPort()));
            // The model is built for the variant the link's port chose from settings.
            Dm7Model model = model(link.port.variant);
            // Both translate to ".../InCh/ToSt/On 0 0" in the alternate vocabulary only.
            model.registry.register(model.params.create("Mixing/InputChannel,0/ToStereo/ToStereoA", false));
            model.registry.register(model.params.create("Mixing/InputChannel,0/ToStereo/Assign", false));
            Socket console = server.accept();
            console.setSoTimeout(2000);
            DataInputStream in = new DataInputStream(console.getInputStream());
            DataOutputStream out = new DataOutputStream(console.getOutputStream());
            // Attaching a site gives the connection its model; createSink returns null, and onLost
            // ignores the reason.
            link.port.connection.attachTo(new Site() {
                @Override public MixerModel<?> getModel() {
                    return model;
                }

                @Override public ValueSink createSink() {
                    return null;
                }

                @Override public void onLost(String reason) {
                }
            });
            // sendInit(true) makes the link send G reads. The console's S frame sets Fader/On to
            // 0, read back as false.
            link.port.connection.getSink().sendInit(true);
            frame(out, "SMIXER:Current/InCh/Fader/On 0 0=0");
            // ISO-8859-1 maps each byte to one char, so the binary meter packet survives being
            // sent as text.
            frame(out, "M" + new String(packet(0x88020000, bytes(4, 255)), StandardCharsets.ISO_8859_1));
            YamahaSession session = (YamahaSession) model.source;
            // The meter arrives on the link's own timing, so this polls for up to 50 × 20 ms
            // before asserting.
            for (int i = 0; i < 50 && session.meters[0][0].getValue() == 0; i++) {
                Thread.sleep(20);
            }
            assertEquals(1f, session.meters[0][0].getValue());
            assertEquals(false, model.registry.get("Mixing/InputChannel,0/Fader/On").getValue());
            ((ParamHandle<Float>) model.registry.get("Mixing/InputChannel,0/PEQ/Bank,0/Band,1/Frequency")).set(1000f, this);
            List<String> reads = new ArrayList<>();
            String sent;
            // Every G frame from the init is collected until the first other frame, which must be
            // the set of 1000 under the variant's address.
            while ((sent = frame(in)).startsWith("G")) {
                reads.add(sent);
            }
            assertEquals("S" + bandAddress[variant] + "=1000", sent);
            // The first read is the fader level. The Assign parameter's native path is read only
            // in variant 1.
            assertEquals("GMIXER:Current/InCh/Fader/Level 0 0", reads.get(0));
            assertTrue(reads.contains("GMIXER:Current/InCh/ToSt/On 0 0"));
            assertEquals(variant == 1, reads.contains("GMixing/InputChannel,0/ToStereo/Assign"));
            // The console and server are closed before the next variant reuses the server field;
            // stop() closes only the last one.
            link.flush();
            console.close();
            server.close();
        }
    }

    private static String frame(DataInputStream in) throws IOException {
        // readUnsignedShort takes the big-endian length, and readFully blocks until the whole
        // frame arrives or the 2 second timeout fires.
        byte[] frame = new byte[in.readUnsignedShort()];
        in.readFully(frame);
        return new String(frame, StandardCharsets.ISO_8859_1);
    }

    private static void frame(DataOutputStream out, String frame) throws IOException {
        // In ISO-8859-1 each char is one byte, so the string's length equals the byte count that
        // the length prefix announces.
        out.writeShort(frame.length());
        out.write(frame.getBytes(StandardCharsets.ISO_8859_1));
        out.flush();
    }
}
