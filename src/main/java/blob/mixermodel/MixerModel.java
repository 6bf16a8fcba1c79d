package blob.mixermodel;

import blob.blocks.Block;
import blob.blocks.BlockRange;
import blob.channels.Channel;
import blob.config.DeviceConfig;
import blob.connection.Connection;
import blob.device.StateSync;
import blob.dv.ParamKeys;
import blob.ee.ParamRange;
import blob.extensions.Extension;
import blob.groups.ChannelGroup;
import blob.hardware.Outputs;
import blob.metering.MeterFeed;
import blob.mixer.MixerLayout;
import blob.parameters.ParameterSet;
import blob.port.DevicePort;
import blob.registry.ParamRegistry;
import blob.routing.Route;
import blob.routing.Routing;
import blob.runtime.Context;
import blob.scenes.SceneStore;
import blob.session.Session;
import blob.sink.ValueSink;
import blob.snapshots.SnapshotStore;
import blob.values.ParamProvider;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The model of a mixing console: the port it handles, its channel layout and channels, its
 * parameter ranges, the maker and the registry of its parameters, the addresses of the parameters
 * its views show, its send-grid configuration, its features, what it runs in, and its protocol,
 * session and stores.
 *
 * @param <L> the console's channel layout
 */
public abstract class MixerModel<L extends MixerLayout> {
    /** The send grid's blocks, and whether the console links its channel names. */
    public static class Config {
        public Block[] blocks = new Block[0];
        public boolean linked;
    }

    /**
     * The addresses of the parameters the views show, under the model's path: the send grid, the
     * range (filter) control, the fader and the name and tap of a channel.
     */
    public static class AddressMap {
        public String path = "";

        /**
         * Joins the path and the parts with "/", with no slash in front when the path is empty.
         * Path "" with ("send", "on") gives "send/on", and path "a" gives "a/send/on".
         */
        protected String at(Object... parts) {
            StringBuilder address = new StringBuilder(path);
            for (Object part : parts) {
                address.append(address.length() > 0 ? "/" : "").append(part);
            }
            return address.toString();
        }

        public String valueAddress() {
            return at("send", "value");
        }

        public String enableAddress() {
            return at("send", "on");
        }

        public String detailAddress() {
            return at("send", "detail");
        }

        public String padValueAddress(BlockRange range, int slot, int layer) {
            return at("send", range.first + slot, layer, "value");
        }

        public String padEnableAddress(BlockRange range, int slot, int layer) {
            return at("send", range.first + slot, layer, "on");
        }

        public String padTapAddress(BlockRange range, int slot, int layer) {
            return at("send", range.first + slot, layer, "tap");
        }

        public String rangeEnableAddress() {
            return at("filter", "on");
        }

        public String lowAddress() {
            return at("filter", "low");
        }

        public String sectionEnableAddress() {
            // This is filter/high/on, which lies under the high value's own address, filter/high.
            return at("filter", "high", "on");
        }

        public String highAddress() {
            return at("filter", "high");
        }

        public String levelAddress() {
            return at("fader", "level");
        }

        public String onAddress() {
            return at("fader", "on");
        }

        public String nameAddress(int part) {
            return at("name", part);
        }

        public String tapAddress() {
            return at("tap");
        }

        public String tapSourceAddress() {
            return at("tap", "source");
        }
    }

    protected final DevicePort port;
    /** The layout, once configured. */
    public L mixer;
    /** One channel for each place of the layout's groups, once set up. */
    public Channel[] channels = new Channel[0];
    public AddressMap addresses = new AddressMap();
    public final Config config = new Config();
    /**
     * Feature numbers the console has; hasFeature looks them up.
     */
    public final Set<Integer> features = new HashSet<>();
    public final ParamRegistry registry = new ParamRegistry();
    public final ParamProvider params = new ParamProvider();
    /** Where the console's values come from, such as its session. */
    public Object source;
    protected Context context;

    /**
     * The layout and context stay null until setUp runs.
     */
    protected MixerModel(DevicePort port) {
        this.port = port;
    }

    public Context context() {
        return context;
    }

    /**
     * Configures the model in its context, and makes the channels of its layout's groups (extended
     * where the device type is), each with its parameters registered.
     */
    public void setUp(Context context, DeviceConfig config) {
        this.context = context;
        // configure must make the layout, because mixer is read right after it.
        configure(config);
        List<ChannelGroup> groups = mixer.getControls();
        int count = 0;
        for (ChannelGroup group : groups) {
            // The array is sized by the furthest group end, not by the sum of sizes, so a gap
            // between groups leaves null channels.
            count = Math.max(count, group.offset + group.size);
        }
        channels = new Channel[count];
        for (ChannelGroup group : groups) {
            for (int i = group.offset; i < group.offset + group.size; i++) {
                channels[i] = new Channel(group, i, false);
                // The port must have its device type before setUp is called.
                channels[i].options.extended = port.deviceType.isExtended();
                register(channels[i]);
            }
        }
    }

    /** Registers a channel's parameters: its level (0 to 1023) under the key 0/channel/0. */
    protected void register(Channel channel) {
        // Keys differ only by channel index, and each index is made once in setUp.
        registry.register(params.create(ParamKeys.of(0, channel.index, 0), 0, new ParamRange(0, 1023, 1, "", 0, channel.toString(), 0)));
    }

    public boolean hasFeature(int feature) {
        return features.contains(feature);
    }

    public abstract ValueSink protocol();

    /** Makes the layout. */
    public abstract void configure(DeviceConfig config);

    public abstract Session createSession(Connection<?, ?> connection);

    public abstract MixerLayout panel();

    /**
     * These are defaults for a console without these parts: empty routing and routes, no meter
     * feed, stores or state sync, no extensions, and first channel 0.
     */
    public Routing routing(Outputs outputs, int channels) { return new Routing.Empty(); }

    public MeterFeed meterFeed() { return null; }

    public abstract ParameterSet parameters();

    public Extension[] extensions(DeviceConfig config) { return new Extension[0]; }

    public List<Route> routes() { return new ArrayList<>(); }

    public SceneStore sceneStore() { return null; }

    public SnapshotStore snapshotStore() { return null; }

    public int firstChannel() { return 0; }

    public StateSync stateSync() { return null; }
}
