package blob.mixermodel;

import blob.bb.ParamHandle;
import blob.connection.Connection;
import blob.groups.ChannelGroup;
import blob.link.ConnectRequest;
import blob.meters.Analyzer;
import blob.meters.InputPort;
import blob.meters.MeterPoint;
import blob.meters.MeterValue;
import blob.mixer.MixerLayout;
import blob.session.Session;
import blob.strips.Strip;
import blob.strips.StripBank;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The session of a mixer model over a connection already made: its layout is the model's, and
 * flushing it closes the connection. It holds the meters the console reports: those of its
 * metered channels at each tap point, of its input ports, and of its strips and analyzer where
 * the console has them.
 *
 * @param <L> the model's layout
 */
public class MixerSession<L extends MixerLayout> extends Session {
    public final L layout;
    public final Connection<?, ?> connection;
    /** The meters of the layout's metered channels, by channel index and tap point. */
    public final MeterValue[][] meters;
    /** The input ports, by the index of the layout's port group. */
    public final InputPort[] ports;
    /** The strips' meters; null where the console reports none. */
    public StripBank stripBank;
    /** Null where the console has no analyzer. */
    public Analyzer analyzer;

    public MixerSession(MixerModel<L> model, Connection<?, ?> connection) {
        // The model must already be set up, because its layout and channels size the meters.
        super(model.context());
        this.layout = model.mixer;
        this.connection = connection;
        // One row per channel, but only the metered groups get rows; the other rows stay null, and
        // meterList skips them.
        meters = new MeterValue[model.channels.length][];
        for (ChannelGroup group : new ChannelGroup[] {layout.inputChannels, layout.mixChannels, layout.matrixChannels, layout.stereoChannels}) {
            for (int i = group.offset; i < group.offset + group.size; i++) {
                // Six meters per channel, one for each entry in NAMES, indexed by
                // MeterPoint.index.
                meters[i] = new MeterValue[MeterPoint.NAMES.length];
                for (int point = 0; point < meters[i].length; point++) {
                    meters[i][point] = new MeterValue(model.channels[i] + " " + MeterPoint.NAMES[point]);
                }
            }
        }
        // Sized to the port group's end, not its size, so indexes below its offset get ports too.
        // Names count from 1: index 0 is "Port 1".
        ports = new InputPort[layout.portGroup.offset + layout.portGroup.size];
        for (int i = 0; i < ports.length; i++) {
            ports[i] = new InputPort("Port " + (i + 1));
        }
    }

    /** The meters: the channels' by channel and tap point, the ports', the strips' and the analyzer's. */
    public List<ParamHandle<?>> meterList() {
        List<ParamHandle<?>> list = new ArrayList<>();
        // The order is channel meters by channel and tap point, then ports, then strips, then the
        // analyzer.
        for (MeterValue[] channel : meters) {
            if (channel != null) {
                list.addAll(Arrays.asList(channel));
            }
        }
        for (InputPort port : ports) {
            list.add(port.meter);
        }
        if (stripBank != null) {
            for (Strip strip : stripBank.strips) {
                list.addAll(Arrays.asList(strip.sends));
                list.addAll(Arrays.asList(strip.buses));
            }
        }
        if (analyzer != null) {
            list.add(analyzer.spectrum);
        }
        return list;
    }

    @Override public void onStart() {
    }

    @Override public void processRequest(ConnectRequest request) {
    }

    @Override public void onStop() {
    }

    @Override public void onPause() {
    }

    @Override public int getStatus(String error) {
        return 0;
    }

    @Override public void flush() {
        // Flushing only closes the connection; the other lifecycle calls do nothing.
        connection.onClose();
    }
}
