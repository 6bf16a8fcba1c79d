package blob.slots;

import blob.channels.Channel;
import blob.console.Console;
import blob.context.ChannelContext;
import blob.groups.ChannelGroup;
import blob.labels.LabelBuilder;

/**
 * The build context of an insert slot of a channel: the channel's group and its index in it, the
 * slot, and the console's node labels.
 */
public class InsertContext extends ChannelContext<Console> {
    public final LabelBuilder labels;
    public final ChannelGroup group;
    public final int channelIndex, slotIndex;

    public InsertContext(Console console, Channel channel, int slotIndex) {
        super(console, channel);
        labels = console.labels;
        group = channel.group;
        // The index within the group: a channel at index 10 in a group at offset 8 gives 2.
        channelIndex = channel.index - group.offset;
        this.slotIndex = slotIndex;
    }
}
