package blob.groups;

/**
 * A console's channel groups, one after another in the order of the fields; the sizes are the
 * plain defaults that a console's configuration may change.
 */
public class ChannelGroups {
    /**
     * The offset the next group starts at. Field initializers run in declaration order, so moving
     * a field shifts the offset of every group after it.
     */
    private int next;
    public final ChannelGroup inputs = next("Input Channel", 0, 32);
    public final ChannelGroup stereoInputs = next("Stereo Input", 1, 4);
    public final ChannelGroup returns = next("Return", 2, 4);
    public final ChannelGroup auxes = next("Aux", 3, 8);
    public final ChannelGroup buses = next("Mix", 4, 16);
    /**
     * A size of 0 gives no channels, so Main starts at the same offset, 64.
     */
    public final ChannelGroup groupBuses = next("Group", 5, 0);
    public final ChannelGroup mains = next("Main", 6, 1);
    public final ChannelGroup matrices = next("Matrix", 7, 6);
    public final ChannelGroup fxSends = next("FX Send", 9, 4);
    public final ChannelGroup monitors = next("Monitor", 10, 2);
    public final ChannelGroup muteGroups = next("Mute Group", 11, 6);

    /**
     * Each group starts where the previous one ends. Example: inputs take 0 to 31, stereo inputs
     * start at 32 and returns at 36.
     */
    private ChannelGroup next(String name, int type, int size) {
        ChannelGroup group = new ChannelGroup(name, type, next, size);
        next += size;
        return group;
    }

    /** The groups of channels that carry audio, in order. */
    public ChannelGroup[] channelGroups() {
        // Mute groups are left out because they carry no audio.
        return new ChannelGroup[] {
                inputs, stereoInputs, returns, auxes, buses, groupBuses, mains, matrices, fxSends, monitors};
    }
}
