package blob.stubs;

import blob.buffer.PacketBuffer;
import blob.messages.DataMessage;
import blob.messages.Header;
import blob.messages.IdentityRequest;
import blob.messages.Message;
import blob.messages.ParamMessage;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for a CL-family console on the network: a TCP server on 127.0.0.1 that speaks the
 * messages of blob.messages, each framed as its length (two bytes, high first) and its bytes, as
 * blob.client.DeviceClient sends them. It answers the identity request with the model number and
 * name it was started with. It holds the values (value bytes) that 0x10 parameter messages set,
 * under "section/group/parameter", and answers a 0x30 read with the value held (0 if none). It
 * answers a request for a section (0x30 data message, opcode 0x21) with that section's level
 * records, one per channel of the model's layout, each level word being the channel's held
 * "section/index/0" value (0 to 1023): section 0 the input channels (32-byte extended records),
 * then the stereo inputs from offset 0x2da; sections 1, 2 and 3 the mixes, matrices and stereo
 * channels (six words each); section 0x16 the DCAs (one word each). Stopping the process closes
 * the link; starting it again lets the program reconnect.
 *
 * <p>Start: {@code main} with settings as key=value: port (50000), model (0, which the program
 * takes for the largest variant; 1, 2, 10 and 11 are the other known numbers), name
 * ("CL stand-in").
 */
public class ClConsoleStandIn {
    private final ServerSocket server;
    private final int model;
    private final String name;
    private final int inputs;
    private final Map<String, byte[]> values = new LinkedHashMap<>();
    private final List<Socket> clients = new CopyOnWriteArrayList<>();

    public ClConsoleStandIn(int port, int model, String name) throws IOException {
        server = new ServerSocket(port, 4, InetAddress.getByName("127.0.0.1"));
        this.model = model;
        this.name = name;
        int variant = model == 0 ? 2 : model == 1 || model == 10 ? 1 : 0;
        inputs = new int[] {48, 64, 72}[variant];
        Thread accept = new Thread(this::accept, "console stand-in");
        accept.start();
    }

    public static void main(String[] args) throws IOException {
        Map<String, String> settings = new LinkedHashMap<>();
        for (String arg : args) {
            String[] pair = arg.split("=", 2);
            settings.put(pair[0], pair.length > 1 ? pair[1] : "");
        }
        int port = Integer.parseInt(settings.getOrDefault("port", "50000"));
        int model = Integer.parseInt(settings.getOrDefault("model", "0"));
        new ClConsoleStandIn(port, model, settings.getOrDefault("name", "CL stand-in"));
        System.out.println("CL console stand-in on 127.0.0.1:" + port + ", model " + model);
    }

    /** Stops listening and closes the links to its clients, as a console that is switched off. */
    public void close() throws IOException {
        server.close();
        for (Socket client : clients) {
            client.close();
        }
    }

    private void accept() {
        try {
            while (true) {
                Socket socket = server.accept();
                clients.add(socket);
                new Thread(() -> serve(socket), "console stand-in client").start();
            }
        } catch (IOException e) {
            // Closed.
        }
    }

    private void serve(Socket socket) {
        try (socket) {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            DataOutputStream out = new DataOutputStream(socket.getOutputStream());
            while (true) {
                byte[] data = new byte[in.readUnsignedShort()];
                in.readFully(data);
                Message answer = answer(Message.decode(data));
                if (answer != null) {
                    byte[] bytes = answer.encode().toBytes();
                    out.writeShort(bytes.length);
                    out.write(bytes);
                    out.flush();
                }
            }
        } catch (IOException e) {
            // The client went away.
        }
    }

    private Message answer(Message message) {
        if (message instanceof IdentityRequest) {
            IdentityRequest identity = new IdentityRequest(new Header());
            identity.header.command = 0x30;
            identity.vendor = 0x3e;
            identity.product = 0x19;
            identity.opcode = 0x31;
            identity.model = model;
            identity.name = name;
            return identity;
        }
        if (message instanceof DataMessage) {
            DataMessage request = (DataMessage) message;
            DataMessage levels = new DataMessage(new Header());
            levels.header.command = 0x10;
            levels.section = request.section;
            levels.opcode = request.opcode;
            levels.payload = levels(request.section);
            return levels;
        }
        ParamMessage param = (ParamMessage) message;
        String key = param.section + "/" + param.group + "/" + param.parameter;
        synchronized (values) {
            if (param.header.command == 0x10) {
                values.put(key, param.value);
                System.out.println("set " + key + " = " + number(param.value));
                return null;
            }
            ParamMessage reply = new ParamMessage(new Header());
            reply.header.command = 0x10;
            reply.section = param.section;
            reply.group = param.group;
            reply.parameter = param.parameter;
            reply.value = values.getOrDefault(key, new byte[5]);
            return reply;
        }
    }

    /** The level records of a section, from the held values. */
    private PacketBuffer levels(int section) {
        PacketBuffer payload = new PacketBuffer(64);
        if (section == 0) {
            for (int i = 0; i < inputs; i++) {
                extendedRecord(payload, level(0, i));
            }
            payload.seek(0x2da);
            for (int i = 0; i < 8; i++) {
                extendedRecord(payload, level(0, inputs + i));
            }
        } else if (section == 0x16) {
            for (int i = 0; i < 16; i++) {
                word(payload, level(section, i));
            }
        } else {
            int count = section == 1 ? 24 : section == 2 ? 8 : 3;
            for (int i = 0; i < count; i++) {
                for (int word = 0; word < 6; word++) {
                    word(payload, level(section, i));
                }
            }
        }
        return payload;
    }

    private static void extendedRecord(PacketBuffer payload, int level) {
        for (int word = 0; word < 4; word++) {
            word(payload, level);
        }
        payload.writeBytes(new byte[2]);
        for (int word = 0; word < 6; word++) {
            word(payload, level);
        }
        payload.writeBytes(new byte[5]);
        word(payload, level);
        payload.writeBytes(new byte[3]);
    }

    private int level(int section, int index) {
        synchronized (values) {
            byte[] value = values.get(section + "/" + index + "/0");
            return value == null ? 0 : Math.max(0, Math.min(1023, number(value)));
        }
    }

    private static void word(PacketBuffer payload, int word) {
        payload.writeByte(word >> 8);
        payload.writeByte(word);
    }

    /** Five 7-bit groups, the most significant first; a shorter value is -1. */
    private static int number(byte[] value) {
        if (value.length < 5) {
            return -1;
        }
        int number = 0;
        for (int i = 0; i < 5; i++) {
            number = number << 7 | value[i] & 0x7f;
        }
        return number;
    }
}
