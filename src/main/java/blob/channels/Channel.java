package blob.channels;

import blob.groups.ChannelGroup;
import blob.model.ChannelModel;
import blob.ports.PortHost;

/**
 * A console channel strip: its group, its index among all channels and whether it is stereo. It
 * hosts the ports of its processing and runs the setups of its processors.
 */
public class Channel extends ChannelModel<Channel> implements PortHost {
    /** What the strip's processors read of the channel. */
    public static final class Info {
        public final boolean stereo;
        public final ChannelGroup group;
        public final int index;

        Info(boolean stereo, ChannelGroup group, int index) {
            this.stereo = stereo;
            this.group = group;
            this.index = index;
        }
    }

    public final Info info;

    public Channel(ChannelGroup group, int index, boolean stereo) {
        super(group, index);
        info = new Info(stereo, group, index);
    }

    /** A channel is there when the console has its group. */
    public boolean isAvailable() {
        return group.enabled;
    }

    /** Runs a change of the strip's setup. */
    public void execute(Runnable action) {
        action.run();
    }

    @Override public String toString() {
        return group.name + " " + (index - group.offset + 1);
    }
}
