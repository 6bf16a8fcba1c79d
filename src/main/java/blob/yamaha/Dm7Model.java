package blob.yamaha;

import blob.channels.Channel;
import blob.config.DeviceConfig;
import blob.connection.Connection;
import blob.ee.ParamRange;
import blob.groups.ChannelGroup;
import blob.mixer.MixerLayout;
import blob.mixer.Palette;
import blob.mixermodel.MixerModel;
import blob.model.ChannelModel;
import blob.nh.FloatParam;
import blob.parameters.ParameterSet;
import blob.peq.PeqPanel;
import blob.port.DevicePort;
import blob.runtime.Context;
import blob.session.Session;
import blob.sink.ValueSink;
import blob.yamaha.paths.Dm7PathBuilder;
import blob.yamaha.paths.GeqRackPathProvider;
import blob.yamaha.paths.OscPaths;
import blob.yamahasession.YamahaSession;

import java.util.Arrays;
import java.util.List;

/**
 * The model of a DM7-family console: its layout by variant, and its parameters under the paths
 * Dm7PathBuilder gives: each channel's fader level (dB) and on switch, and but for the DCAs its
 * pan, cue, gate, compressor and PEQ (four bands of bank 0), an input's gain and its sends to each
 * mix and matrix, none where the builder gives a null path; then the PEQ of GEQ rack 1 (sub-unit
 * 0) and the send switches of two input and two output channel links under the paths OscPaths
 * gives. Its session (a YamahaSession, the source of its values) holds the meters the console
 * reports; the values themselves come over the console's connection, so the model has no protocol
 * of its own. No routing, scenes, snapshots or extensions.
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
            // Variant 1 uses 4, 2 and 2 channels where the others use 8, 4 and 4.
            first.size = variant == 1 ? 4 : 8;
            second.size = 0;
            third.size = variant == 1 ? 2 : 4;
            fourth.size = 2;
            fifth.size = 2;
            sixth.size = variant == 1 ? 2 : 4;
            // Keeps one port per channel of the first group, so it must follow first.size.
            portGroup.size = first.size;
            // Called after every size is set.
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

    private static final ParamRange LEVEL = new ParamRange(-90, 10, 1, "dB", 0, "", 0.8f);
    private static final ParamRange GAIN = new ParamRange(-18, 18, 1, "dB", 0, "", 0.5f);

    @Override public void setUp(Context context, DeviceConfig config) {
        super.setUp(context, config);
        peq(new GeqRackPathProvider(new OscPaths(), 1), 0);
        for (int link = 1; link <= 2; link++) {
            switches(OscPaths.getChannelLinkInputPath(link) + "/ToMix,0/On", OscPaths.getChannelLinkOutputPath(link) + "/ToMatrix,0/On");
        }
    }

    @Override protected void register(Channel channel) {
        // The index within its group: index 10 in a group at offset 8 gives 2.
        Dm7PathBuilder paths = new Dm7PathBuilder(new ChannelModel<Channel>(channel.group, channel.index - channel.group.offset));
        registry.register(params.create(paths.getFaderLevelPath(), -10, LEVEL));
        registry.register(params.create(paths.getFaderOnPath(), true));
        // A group of type 8 keeps only the fader level and the on switch.
        if (channel.group.type == 8) {
            return;
        }
        value(paths.getStereoPanPath(), new ParamRange(-63, 63, 1, "", 0, "", 0.5f));
        switches(paths.getCueOnPath(), paths.getGateOnPath(), paths.getCompOnPath(), paths.getEqOnPath(0));
        value(paths.getGateThresholdPath(), new ParamRange(-72, 0, 1, "dB", 0, "", 0));
        value(paths.getCompThresholdPath(), new ParamRange(-54, 0, 1, "dB", 0, "", 0));
        value(paths.getCompRatioPath(), new ParamRange(1, 20, 1, "", 0, "", 0));
        peq(paths, 0);
        if (channel.group.type == 0) {
            value(paths.getInputGainPath(), new ParamRange(-6, 66, 1, "dB", 0, "", 0));
            // Every input gets a level and a switch per channel of both groups: 4 + 2 gives 6 of
            // each on variant 0.
            for (ChannelGroup mixes : Arrays.asList(mixer.third, mixer.fourth)) {
                for (int send = 0; send < mixes.size; send++) {
                    value(paths.getLevelPath(mixes, 0, send), LEVEL);
                    switches(paths.getOnPath(mixes, 0, send));
                }
            }
        }
    }

    /** The gain and frequency of four bands of a PEQ's bank. */
    private void peq(PeqPanel.PathProvider paths, int bank) {
        for (int band = 0; band < 4; band++) {
            value(paths.getBandGainPath(bank, band), GAIN);
            // Frequency is a float and is not rounded, unlike the other band values.
            registry.register(params.create(paths.getBandFrequencyPath(bank, band), new FloatParam(20, 20000, 100, "Hz", 0, "", 0.5f)));
        }
    }

    /** A whole-number value starting at the range's default, unless the path is null. */
    private void value(String path, ParamRange range) {
        if (path != null) {
            // Math.round rounds halves up: 2.5 gives 3 and -2.5 gives -2.
            registry.register(params.create(path, Math.round(range.toValue(range.defaultNorm)), range));
        }
    }

    /** Switches, off at the start, but for null paths. */
    private void switches(String... paths) {
        for (String path : paths) {
            if (path != null) {
                registry.register(params.create(path, false));
            }
        }
    }

    @Override public ValueSink protocol() {
        return null;
    }

    @Override public void configure(DeviceConfig config) {
        // The port's index picks the layout variant.
        mixer = new Layout(port.index);
    }

    /** The console's session, which becomes the model's source. */
    @Override public Session createSession(Connection<?, ?> connection) {
        YamahaSession session = new YamahaSession(this, connection);
        // Becoming the source lets Dm7Connection.attachTo reuse this session for the next
        // connection.
        source = session;
        return session;
    }

    @Override public MixerLayout panel() {
        return mixer;
    }

    @Override public ParameterSet parameters() {
        return null;
    }
}
