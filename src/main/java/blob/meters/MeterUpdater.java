package blob.meters;

import blob.groups.ChannelGroup;
import blob.mixermodel.MixerSession;

/**
 * Sets the meters of a session's channels at a tap point, one value read for each channel of a
 * group, in order.
 */
public class MeterUpdater {
    private final MixerSession<?> session;

    public MeterUpdater(MixerSession<?> session) {
        this.session = session;
    }

    public void apply(ChannelGroup group, MeterPoint point, MeterReader reader) {
        // Reads exactly the group's size in values; only the metered groups (input, mix, matrix,
        // stereo) have meter rows, and the others are null.
        for (int i = group.offset; i < group.offset + group.size; i++) {
            session.meters[i][point.index].update(reader.read());
        }
    }
}
