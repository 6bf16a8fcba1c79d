package blob.yamaha;

import blob.channels.Channel;
import blob.config.DeviceConfig;
import blob.connection.Connection;
import blob.device.StateSync;
import blob.ee.ParamRange;
import blob.extensions.Extension;
import blob.groups.ChannelGroup;
import blob.hardware.Outputs;
import blob.metering.MeterFeed;
import blob.mixer.MixerLayout;
import blob.mixer.Palette;
import blob.mixermodel.MixerModel;
import blob.model.ChannelModel;
import blob.parameters.ParameterSet;
import blob.port.DevicePort;
import blob.routing.Route;
import blob.routing.Routing;
import blob.scenes.SceneStore;
import blob.session.Session;
import blob.sink.ValueSink;
import blob.snapshots.SnapshotStore;
import blob.yamaha.paths.Dm7PathBuilder;
import blob.yamahasession.YamahaSession;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The model of a DM7-family console: its layout by variant, and each channel's fader level (dB)
 * and on switch under the paths Dm7PathBuilder gives. Its session (a YamahaSession, the source
 * of its values) holds the meters the console reports; the values themselves come over the
 * console's connection, so the model has no protocol of its own. No routing, scenes, snapshots
 * or extensions.
 */
public final class Dm7Model extends MixerModel<Dm7Model.Layout> {
    public Dm7Model(DevicePort port) {
        super(port);
    }

    /**
     * The channel layout: inputs (one input port each), mixes, matrices, two stereo buses and
     * DCAs; variant 1, the compact model, has fewer.
     */
    public static final class Layout extends MixerLayout {
        public Layout(int variant) {
            first.size = variant == 1 ? 4 : 8;
            second.size = 0;
            third.size = variant == 1 ? 2 : 4;
            fourth.size = 2;
            fifth.size = 2;
            sixth.size = variant == 1 ? 2 : 4;
            portGroup.size = first.size;
            arrange();
        }

        @Override public List<ChannelGroup> getControls() {
            return Arrays.asList(first, second, third, fourth, fifth, sixth);
        }

        @Override public Palette createModel() {
            return null;
        }

        @Override public String getTitle() {
            return "DM7";
        }
    }

    @Override protected void register(Channel channel) {
        Dm7PathBuilder paths = new Dm7PathBuilder(new ChannelModel<Channel>(channel.group, channel.index - channel.group.offset));
        registry.register(params.create(paths.getFaderLevelPath(), -10, new ParamRange(-90, 10, 1, "dB", 0, "", 0.8f)));
        registry.register(params.create(paths.getFaderOnPath(), true));
    }

    @Override public ValueSink protocol() {
        return null;
    }

    @Override public void configure(DeviceConfig config) {
        mixer = new Layout(port.index);
    }

    /** The console's session, which becomes the model's source. */
    @Override public Session createSession(Connection<?, ?> connection) {
        YamahaSession session = new YamahaSession(this, connection);
        source = session;
        return session;
    }

    @Override public MixerLayout panel() {
        return mixer;
    }

    @Override public Routing routing(Outputs outputs, int channels) {
        return new Routing.Empty();
    }

    @Override public MeterFeed meterFeed() {
        return null;
    }

    @Override public ParameterSet parameters() {
        return null;
    }

    @Override public Extension[] extensions(DeviceConfig config) {
        return new Extension[0];
    }

    @Override public List<Route> routes() {
        return new ArrayList<>();
    }

    @Override public SceneStore sceneStore() {
        return null;
    }

    @Override public SnapshotStore snapshotStore() {
        return null;
    }

    @Override public int firstChannel() {
        return 0;
    }

    @Override public StateSync stateSync() {
        return null;
    }
}
