package blob.model;

import blob.groups.ChannelGroup;

/**
 * One channel of a console as its parameter paths and lists see it: its group and its index among
 * all channels, and its options.
 *
 * @param <T> the kind of channel
 */
public class ChannelModel<T> {
    public ChannelGroup group;
    public int index;
    /** The channel's options, one bit each. */
    public int optionBits;

    public ChannelModel(ChannelGroup group, int index) {
        this.group = group;
        this.index = index;
    }

    public boolean hasOption(int option) {
        // The option is a bit number: option 3 tests 1 << 3 = 8. Java takes the shift count mod
        // 32, so option 32 tests bit 0 again.
        return (optionBits & 1 << option) != 0;
    }
}
