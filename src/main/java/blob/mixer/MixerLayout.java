package blob.mixer;

import blob.groups.ChannelGroup;

import java.util.List;

/**
 * How a console's channels are laid out: six groups, one after another once arranged, and its
 * input ports.
 */
public abstract class MixerLayout {
    public final ChannelGroup first = new ChannelGroup("Input", 0, 0, 0);
    public final ChannelGroup second = new ChannelGroup("Stereo Input", 1, 0, 0);
    public final ChannelGroup third = new ChannelGroup("Mix", 4, 0, 0);
    public final ChannelGroup fourth = new ChannelGroup("Matrix", 7, 0, 0);
    public final ChannelGroup fifth = new ChannelGroup("Stereo", 6, 0, 0);
    public final ChannelGroup sixth = new ChannelGroup("DCA", 8, 0, 0);
    /** The groups the console meters, by their kind. */
    public final ChannelGroup inputChannels = first, mixChannels = third, matrixChannels = fourth, stereoChannels = fifth;
    /** The console's input ports, by index from 0; none unless the layout sizes it. */
    public final ChannelGroup portGroup = new ChannelGroup("Port", -1, 0, 0);

    protected MixerLayout() {
    }

    /** Places the groups one after another, in the order of getControls. */
    protected void arrange() {
        // Offsets run on from 0 in getControls order, so sizes must be set first, because a later
        // size change does not move the groups after it. Sizes 32, 8 and 16 give offsets 0, 32 and
        // 40.
        int offset = 0;
        for (ChannelGroup group : getControls()) {
            group.offset = offset;
            offset += group.size;
        }
    }

    public abstract List<ChannelGroup> getControls();

    public abstract Palette createModel();

    public abstract String getTitle();
}
