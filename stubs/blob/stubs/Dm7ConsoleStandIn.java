package blob.stubs;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.jmdns.JmDNS;
import javax.jmdns.ServiceInfo;

/**
 * Stand-in for a DM7-family console on the network. It announces itself by mDNS on its address
 * (127.0.0.1) as a "_ypax-dm._tcp.local." service under its name, with its model as the "model"
 * text, and takes TCP connections on that address at its port, speaking the frames of
 * blob.yamaha.Dm7Connection (length, kind, body). It holds its parameter values by the address the
 * program sends (a parameter path as the program translates it): each channel's
 * "MIXER:Current/<type>/Fader/Level <n> 0" (dB, 0 at start) and ".../Fader/On <n> 0" (1 at start),
 * and every value written to it ('S' address=value); it answers a read ('G' address) with the value
 * held, and nothing for an address it holds nothing of. Every 100 ms it sends each client a meter
 * packet ('M') in the record layout blob.yamaha.CommandParser reads, computed from a test signal
 * per channel and the channel's fader level and on: the input, pre-fader, post-on and post-fader
 * meters of its inputs, mixes, matrices and stereo buses, the gate and dynamics gain of its inputs
 * and the dynamics gain of the others, its input ports, the sends and buses of its strips (three
 * sections of two) and a spectrum of 16 bins. The compact model ("DM7C...") has 4 inputs and 2
 * mixes, the others 8 and 4; each has 2 matrices and 2 stereo buses.
 *
 * <p>Start: {@code main} with settings as key=value: port (50100), model ("DM7"), name
 * ("DM7 stand-in"), address (127.0.0.1).
 */
public class Dm7ConsoleStandIn {
    private static final String[] TYPES = {"InCh", "Mix", "Mtrx", "St"};
    private final ServerSocket server;
    private final JmDNS dns;
    private final int[] counts;
    private final Map<String, Integer> values = new LinkedHashMap<>();
    private final List<Socket> clients = new CopyOnWriteArrayList<>();
    private final long start = System.currentTimeMillis();

    public Dm7ConsoleStandIn(String address, int port, String model, String name) throws IOException {
        boolean compact = model.startsWith("DM7C");
        counts = new int[] {compact ? 4 : 8, compact ? 2 : 4, 2, 2};
        for (int type = 0; type < TYPES.length; type++) {
            for (int i = 0; i < counts[type]; i++) {
                values.put(path(type, i, "Level"), 0);
                values.put(path(type, i, "On"), 1);
            }
        }
        InetAddress host = InetAddress.getByName(address);
        server = new ServerSocket(port, 4, host);
        new Thread(this::accept, "console stand-in").start();
        dns = JmDNS.create(host, "dm7-stand-in");
        dns.registerService(ServiceInfo.create("_ypax-dm._tcp.local.", name, port, 0, 0, Map.of("model", model)));
    }

    public static void main(String[] args) throws IOException {
        Map<String, String> settings = new LinkedHashMap<>();
        for (String arg : args) {
            String[] pair = arg.split("=", 2);
            settings.put(pair[0], pair.length > 1 ? pair[1] : "");
        }
        int port = Integer.parseInt(settings.getOrDefault("port", "50100"));
        String model = settings.getOrDefault("model", "DM7");
        String address = settings.getOrDefault("address", "127.0.0.1");
        new Dm7ConsoleStandIn(address, port, model, settings.getOrDefault("name", "DM7 stand-in"));
        System.out.println("DM7 console stand-in " + model + " on " + address + ":" + port);
    }

    /** Withdraws the announcement and closes the links, as a console that is switched off. */
    public void close() throws IOException {
        dns.close();
        server.close();
        for (Socket client : clients) {
            client.close();
        }
    }

    private static String path(int type, int index, String part) {
        return "MIXER:Current/" + TYPES[type] + "/Fader/" + part + " " + index + " 0";
    }

    private void accept() {
        try {
            while (true) {
                Socket socket = server.accept();
                clients.add(socket);
                DataOutputStream out = new DataOutputStream(socket.getOutputStream());
                new Thread(() -> serve(socket, out), "console stand-in client").start();
                new Thread(() -> meter(socket, out), "console stand-in meters").start();
            }
        } catch (IOException e) {
            // Closed.
        }
    }

    private void serve(Socket socket, DataOutputStream out) {
        try (socket) {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            while (true) {
                byte[] frame = new byte[in.readUnsignedShort()];
                in.readFully(frame);
                String text = new String(frame, 1, frame.length - 1, StandardCharsets.UTF_8);
                synchronized (values) {
                    if (frame[0] == 'S') {
                        int split = text.lastIndexOf('=');
                        values.put(text.substring(0, split), Integer.parseInt(text.substring(split + 1)));
                        System.out.println("set " + text);
                    } else if (frame[0] == 'G' && values.containsKey(text)) {
                        send(out, 'S', (text + "=" + values.get(text)).getBytes(StandardCharsets.UTF_8));
                    }
                }
            }
        } catch (IOException e) {
            // The client went away.
        }
    }

    private void meter(Socket socket, DataOutputStream out) {
        try {
            for (int sequence = 0; !socket.isClosed(); sequence++) {
                send(out, 'M', meterPacket(sequence));
                Thread.sleep(100);
            }
        } catch (IOException | InterruptedException e) {
            // The client went away.
        }
    }

    private static void send(DataOutputStream out, char kind, byte[] body) throws IOException {
        synchronized (out) {
            out.writeShort(body.length + 1);
            out.writeByte(kind);
            out.write(body);
            out.flush();
        }
    }

    /** The test signal of a channel now, 0 to 1. */
    private float signal(int type, int index) {
        double seconds = (System.currentTimeMillis() - start) / 1000.0;
        return (float) (0.5 + 0.4 * Math.sin(seconds * (1 + 0.3 * index) + type));
    }

    /** The signal of a channel after its fader and on. */
    private float postFader(int type, int index) {
        synchronized (values) {
            if (values.getOrDefault(path(type, index, "On"), 1) == 0) {
                return 0;
            }
            double gain = Math.pow(10, values.getOrDefault(path(type, index, "Level"), 0) / 20.0);
            return (float) Math.min(1, signal(type, index) * gain);
        }
    }

    private boolean on(int type, int index) {
        synchronized (values) {
            return values.getOrDefault(path(type, index, "On"), 1) != 0;
        }
    }

    /** A share 0 to 1 as a meter byte. */
    private static byte level(float share) {
        return (byte) Math.round(255 * Math.max(0, Math.min(1, share)));
    }

    /** A gain in dB (-5 to 8) as a gain-curve byte, 175 being 0 dB. */
    private static byte gain(float db) {
        return (byte) Math.round(175 + 10 * db);
    }

    /**
     * A meter packet: a 20-byte header (the sequence number, then zeros), then records of an id
     * and a length (four bytes each, high first) and the payload, a byte per channel.
     */
    private byte[] meterPacket(int sequence) {
        ByteBuffer packet = ByteBuffer.allocate(2048);
        packet.putInt(sequence).put(new byte[16]);
        int[][] ids = {
                {0x88020000, 0x88030000, 0x88090000, 0x880F0000, 0x89050000, 0x890B0000},
                {0x88150000, 0, 0x88180000, 0x881E0000, 0, 0x891A0000},
                {0x88230000, 0, 0x88260000, 0x882C0000, 0, 0x89280000},
                {0x88310000, 0, 0x88340000, 0x883A0000, 0, 0x89360000}};
        for (int type = 0; type < TYPES.length; type++) {
            int count = counts[type];
            for (int kind = 0; kind < 6; kind++) {
                if (ids[type][kind] == 0) {
                    continue;
                }
                packet.putInt(ids[type][kind]).putInt(count);
                for (int i = 0; i < count; i++) {
                    float signal = signal(type, i);
                    packet.put(switch (kind) {
                        case 0, 1 -> level(signal);
                        case 2 -> level(on(type, i) ? signal : 0);
                        case 3 -> level(postFader(type, i));
                        case 4 -> gain(signal < 0.3f ? -5 : 0);
                        default -> gain(-Math.max(0, (signal - 0.6f) * 20));
                    });
                }
            }
        }
        packet.putInt(0x883F0000).putInt(counts[0]);
        for (int i = 0; i < counts[0]; i++) {
            packet.put(level(signal(0, i)));
        }
        for (int section = 0; section < 3; section++) {
            int[] sectionIds = {0x88400000, 0x88480000, 0x884C0000};
            for (int meter = 0; meter < 4; meter++) {
                packet.putInt(sectionIds[section] + (meter << 16)).putInt(2);
                for (int strip = 0; strip < 2; strip++) {
                    float post = postFader(0, (section * 2 + strip) % counts[0]);
                    packet.put(level(meter == 0 ? post * 0.8f : meter == 1 ? post * 0.5f : meter == 2 ? post : post * 0.7f));
                }
            }
        }
        packet.putInt(0x88690000).putInt(16);
        float sum = 0;
        for (int i = 0; i < counts[0]; i++) {
            sum += postFader(0, i);
        }
        for (int bin = 0; bin < 16; bin++) {
            packet.put(level(sum / counts[0] * (1 - bin / 20f) * (0.8f + 0.2f * signal(1, bin))));
        }
        byte[] bytes = new byte[packet.position()];
        packet.flip().get(bytes);
        return bytes;
    }
}
