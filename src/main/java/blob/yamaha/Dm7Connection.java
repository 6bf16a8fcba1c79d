package blob.yamaha;

import blob.bb.ParamHandle;
import blob.binding.ParamBinding;
import blob.client.DeviceClient;
import blob.connection.Connection;
import blob.connection.Site;
import blob.dispatch.Dispatcher;
import blob.event.ParamEvent;
import blob.link.ConnectRequest;
import blob.mixermodel.MixerModel;
import blob.routing.ChannelPathMapper;
import blob.sink.ValueSink;
import blob.yamahasession.YamahaSession;

import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * The link to a DM7-family console over a DeviceClient's link, which frames each message as its
 * length (two bytes, high first) and its bytes. The console addresses a parameter by its path as
 * the link's ChannelPathMapper translates it ("MIXER:Current/InCh/Fader/Level 0 0"); a path whose
 * address an earlier path has already taken keeps its own path as its address. Each frame's bytes
 * are a kind byte and its body: 'S' a value, "address=value" as a whole number (a switch 1 or 0),
 * both ways; 'G' a read of the value of an address; 'M' a meter packet from the console, which the
 * CommandParser of the model's session reads. A change of a parameter of the model goes to the
 * console as its value; the initial state is read address by address.
 */
public final class Dm7Connection extends Connection<ParamBinding, DeviceClient> implements ValueSink {
    private final ChannelPathMapper mapper;
    /** The console's address of each parameter path, and the parameter path of each address. */
    private final Map<String, String> addresses = new HashMap<>(), paths = new HashMap<>();
    /**
     * The one event is refilled for every incoming value.
     */
    private final ParamEvent event = new ParamEvent();
    /** Set once attached: frames before that are dropped. */
    private volatile CommandParser<Dm7Model.Layout> parser;
    /** The link to the console; Dm7Link selects its port. */
    public final DeviceClient.Link link = client.new Link() {
        @Override public void onDatagram(byte[] frame, int length, InetAddress address, int port) {
            // The parser is set last in attachTo, after the address maps are filled, so no frame
            // is looked up in empty maps.
            if (parser == null) {
                return;
            }
            try {
                if (frame.length > 0 && frame[0] == 'M') {
                    onRaw(Arrays.copyOfRange(frame, 1, frame.length));
                } else if (frame.length > 0 && frame[0] == 'S') {
                    String text = new String(frame, 1, frame.length - 1, StandardCharsets.UTF_8);
                    // Splits at the last '=': "MIXER:Current/InCh/Fader/Level 0 0=-10" gives that
                    // address and -10.
                    int split = text.lastIndexOf('=');
                    // An address that is not in the map gives a null key.
                    event.key = paths.get(text.substring(0, split));
                    event.value = Integer.parseInt(text.substring(split + 1));
                    deviceSettings.resolve(event);
                }
            } catch (RuntimeException e) {
                onLost("The console closed the link");
            }
        }

        @Override protected void onRemoteClosed() {
            super.onRemoteClosed();
            onLost("The console closed the link");
        }
    };

    public Dm7Connection(ChannelPathMapper mapper) {
        super(new DeviceClient());
        this.mapper = mapper;
        deviceSettings = new ParamBinding() {
            @Override public <T> void onUpdate(ParamHandle<T> param) {
                Object value = param.getValue();
                // A switch is sent as 1 or 0, and other values are cut to whole numbers: 2.7 is
                // sent as 2. The parameter's name is its path.
                send('S', addresses.get(param.getName()) + "=" + (value instanceof Boolean ? (Boolean) value ? 1 : 0 : ((Number) value).intValue()));
            }
        };
    }

    /** Meters go to the model's session, made for the first connection to the model. */
    @Override public void attachTo(Site site) {
        MixerModel<?> model = site.getModel();
        // Reuses the model's session when one exists. createSession makes it the model's source,
        // so later connections share it.
        YamahaSession session = model.source instanceof YamahaSession ? (YamahaSession) model.source : (YamahaSession) model.createSession(this);
        for (String path : model.registry.params.keySet()) {
            String address = mapper.translate(path);
            // A collision is tested against paths, so both maps must be filled in this same loop.
            // Which path keeps the address follows the key set's iteration order.
            address = paths.containsKey(address) ? path : address;
            addresses.put(path, address);
            paths.put(address, path);
        }
        super.attachTo(site);
        parser = new CommandParser<>(session);
    }

    @Override public void onClose() {
        super.onClose();
        close();
    }

    public void close() {
        link.close();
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
        return new ConnectRequest(link.port());
    }

    @Override public void sendInit(boolean reset) {
        for (ParamHandle<?> param : deviceSettings.getParameters()) {
            // Asks for each bound parameter's value by its console address.
            send('G', addresses.get(param.getName()));
        }
    }

    @Override public void onValues(int port, int... values) {
    }

    @Override public void onRange(int port, int... values) {
    }

    @Override public void reset() {
    }

    private void send(char kind, String body) {
        // Because body is a String, the kind char joins as text: 'G' and "X" give "GX".
        link.sendBytes((kind + body).getBytes(StandardCharsets.UTF_8));
    }
}
