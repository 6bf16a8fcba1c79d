package blob.channels;

import blob.groups.ChannelGroup;
import blob.model.ChannelModel;
import blob.ports.PortHost;

/**
 * A console channel strip: its group, its index among all channels and whether it is stereo, and
 * the levels the console last reported for it. It hosts the ports of its processing and runs the
 * setups of its processors.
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

    /** A level the console reports, as a share of the full level. */
    public static final class Level {
        public float value;

        public void set(float value) {
            this.value = value;
        }
    }

    /** What the console's data holds for the channel: extended channels carry two more levels. */
    public static final class Options {
        /**
         * False by default, so a channel carries only the base levels until set.
         */
        public boolean extended;
    }

    public final Info info;
    public final Level primary = new Level(), secondary = new Level();
    public final Level extraPrimary = new Level(), extraSecondary = new Level();
    /**
     * reset clears these two levels, but never primary or secondary.
     */
    public final Level[] values = {new Level(), new Level()};
    public final Options options = new Options();

    public Channel(ChannelGroup group, int index, boolean stereo) {
        super(group, index);
        info = new Info(stereo, group, index);
    }

    /** A channel is there when the console has its group. */
    public boolean isAvailable() {
        // Availability follows the group: a disabled group hides all of its channels.
        return group.enabled;
    }

    /** Told that the console's data refreshed the levels, which hold the values themselves. */
    public void refresh() {
    }

    /** Clears the values and the extra levels. */
    public void reset() {
        // Only the values and the extra levels go to zero; primary and secondary keep what the
        // console last sent.
        for (Level value : values) {
            value.set(0);
        }
        extraPrimary.set(0);
        extraSecondary.set(0);
    }

    /** Runs a change of the strip's setup. */
    public void execute(Runnable action) {
        // The action runs at once, on the calling thread.
        action.run();
    }

    @Override public String toString() {
        // index counts across all channels, so subtracting the group's offset gives the number
        // within the group, from 1: offset 8 and index 10 give the group's name and 3.
        return group.name + " " + (index - group.offset + 1);
    }
}
