package blob.routing;

import blob.groups.ChannelGroup;
import blob.options.SlopeOption;

/**
 * The sources a graphic EQ can be inserted on.
 */
public final class GeqRouting {
    private GeqRouting() {
    }

    /** A bus of a group as an option; its code is the bus's channel index, -1 for none. */
    public static class Source extends SlopeOption {
        public final ChannelGroup group;
        public final int channel;

        public Source(String label, int index, ChannelGroup group, int channel) {
            // For example, group offset 16 with channel 2 gives code 18; with no group the channel
            // is ignored.
            super(label, group == null ? -1 : group.offset + channel, index);
            this.group = group;
            this.channel = channel;
        }
    }
}
