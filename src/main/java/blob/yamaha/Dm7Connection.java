package blob.yamaha;

import blob.bb.ParamHandle;
import blob.binding.ParamBinding;
import blob.connection.Connection;
import blob.connection.Site;
import blob.dispatch.Dispatcher;
import blob.event.ParamEvent;
import blob.link.ConnectRequest;
import blob.mixermodel.MixerModel;
import blob.routing.ChannelPathMapper;
import blob.sink.ValueSink;
import blob.yamahasession.YamahaSession;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * The link to a DM7-family console over a TCP socket. The console addresses a parameter by its
 * path as the link's ChannelPathMapper translates it ("MIXER:Current/InCh/Fader/Level 0 0"); a
 * path whose address an earlier path has already taken keeps its own path as its address. Each
 * frame is its length (two bytes, high first), a kind byte and its body: 'S' a value,
 * "address=value" as a whole number (a switch 1 or 0), both ways; 'G' a read of the value of an
 * address; 'M' a meter packet from the console, which the CommandParser of the model's session
 * reads. A change of a parameter of the model goes to the console as its value; the initial state
 * is read address by address.
 */
public final class Dm7Connection extends Connection<ParamBinding, Socket> implements ValueSink {
    private final DataOutputStream out;
    private final ChannelPathMapper mapper;
    /** The console's address of each parameter path, and the parameter path of each address. */
    private final Map<String, String> addresses = new HashMap<>(), paths = new HashMap<>();
    private final ParamEvent event = new ParamEvent();
    private CommandParser<Dm7Model.Layout> parser;
    private volatile boolean closed;

    public Dm7Connection(Socket socket, ChannelPathMapper mapper) throws IOException {
        super(socket);
        this.mapper = mapper;
        out = new DataOutputStream(socket.getOutputStream());
        deviceSettings = new ParamBinding() {
            @Override public <T> void onUpdate(ParamHandle<T> param) {
                Object value = param.getValue();
                send('S', addresses.get(param.getName()) + "=" + (value instanceof Boolean ? (Boolean) value ? 1 : 0 : ((Number) value).intValue()));
            }
        };
    }

    /** Meters go to the model's session, made for the first connection to the model. */
    @Override public void attachTo(Site site) {
        MixerModel<?> model = site.getModel();
        YamahaSession session = model.source instanceof YamahaSession ? (YamahaSession) model.source : (YamahaSession) model.createSession(this);
        parser = new CommandParser<>(session);
        for (String path : model.registry.params.keySet()) {
            String address = mapper.translate(path);
            address = paths.containsKey(address) ? path : address;
            addresses.put(path, address);
            paths.put(address, path);
        }
        super.attachTo(site);
        Thread reader = new Thread(this::read, "console link");
        reader.setDaemon(true);
        reader.start();
    }

    @Override public void onClose() {
        super.onClose();
        close();
    }

    public void close() {
        closed = true;
        try {
            client.close();
        } catch (IOException e) {
            // Closed either way.
        }
    }

    @Override public ValueSink getSink() {
        return this;
    }

    @Override public Dispatcher getUpdater() {
        return null;
    }

    /** A meter packet. */
    @Override public void onRaw(byte[] raw) {
        parser.process(raw, raw.length);
    }

    @Override public ConnectRequest createRequest() {
        return new ConnectRequest(client.getPort());
    }

    @Override public void sendInit(boolean reset) {
        for (ParamHandle<?> param : deviceSettings.getParameters()) {
            send('G', addresses.get(param.getName()));
        }
    }

    @Override public void onValues(int port, int... values) {
    }

    @Override public void onRange(int port, int... values) {
    }

    @Override public void reset() {
    }

    private synchronized void send(char kind, String body) {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        try {
            out.writeShort(bytes.length + 1);
            out.writeByte(kind);
            out.write(bytes);
            out.flush();
        } catch (IOException e) {
            // The reader sees the link closed and reports it.
        }
    }

    private void read() {
        try {
            DataInputStream in = new DataInputStream(client.getInputStream());
            while (true) {
                byte[] frame = new byte[in.readUnsignedShort()];
                in.readFully(frame);
                if (frame.length > 0 && frame[0] == 'M') {
                    onRaw(Arrays.copyOfRange(frame, 1, frame.length));
                } else if (frame.length > 0 && frame[0] == 'S') {
                    String text = new String(frame, 1, frame.length - 1, StandardCharsets.UTF_8);
                    int split = text.lastIndexOf('=');
                    event.key = paths.get(text.substring(0, split));
                    event.value = Integer.parseInt(text.substring(split + 1));
                    deviceSettings.resolve(event);
                }
            }
        } catch (IOException | RuntimeException e) {
            if (!closed) {
                onLost("The console closed the link");
            }
        }
    }
}
