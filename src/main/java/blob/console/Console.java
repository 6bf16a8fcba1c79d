package blob.console;

import blob.channels.Channel;
import blob.config.ConsoleConfig;
import blob.groups.ChannelGroup;
import blob.inserts.InsertScales;
import blob.labels.LabelBuilder;
import blob.lists.ChannelLists;
import blob.params.BaseParams;
import blob.plugin.PluginParams;
import blob.registry.ParamRegistry;
import blob.runtime.Context;
import blob.values.ParamProvider;

/**
 * A console as its processing and parameter models see it: its configuration, one channel per
 * index of each of its groups, the maker and the registry of its parameters, the labels of its
 * processing nodes, and its scaling table.
 */
public class Console {
    public final ConsoleConfig config;
    public final ChannelLists<Channel> channels;
    public final ParamProvider params = new ParamProvider();
    public final LabelBuilder labels = new LabelBuilder();
    public final BaseParams scalings;
    /** The scales of the console's dynamics, from its scaling table. */
    public final InsertScales scales;
    private final ParamRegistry registry = new ParamRegistry();
    private final Context context;

    public Console(ConsoleConfig config, Context context) {
        this.config = config;
        this.context = context;
        channels = new ChannelLists<>(config.channels);
        for (ChannelGroup group : config.channels.channelGroups()) {
            for (int i = 0; i < group.size; i++) {
                // Only the stereo input group and the stereo main are stereo; every other channel
                // is mono.
                boolean stereo = group == config.channels.stereoInputs || group == config.mainStereo;
                // A channel's index is its group's offset plus its place in the group.
                channels.add(new Channel(group, group.offset + i, stereo));
            }
        }
        // PluginParams gets the console while its constructor still runs: channels are filled by
        // now, but scales is not yet set.
        scalings = new PluginParams(this);
        // Needs the scalings, so it must come after them.
        scales = new InsertScales(scalings);
    }

    public ConsoleConfig getConfig() {
        return config;
    }

    public Context context() {
        return context;
    }

    public ParamRegistry registry() {
        return registry;
    }
}
