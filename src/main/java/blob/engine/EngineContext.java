package blob.engine;

import blob.channels.Channel;
import blob.console.Console;
import blob.groups.ChannelGroups;
import blob.inserts.InsertScales;
import blob.lists.ChannelLists;
import blob.registry.ParamRegistry;
import blob.values.ParamProvider;

/**
 * What the processing nodes of one channel strip are built in: the console, the strip, the
 * console's parameter maker and registry, its channels and groups, its outputs and the scales of
 * its dynamics.
 */
public class EngineContext {
    public final Console console;
    public final Channel strip;
    public final ParamRegistry registry;
    public final ParamProvider params;
    public final ChannelLists<Channel> lists;
    public final ChannelGroups groups;
    public final Object[] outputs;
    public final InsertScales scales;

    /**
     * Every field but the strip is read from the console once, here; a console field reassigned
     * later is not seen.
     */
    public EngineContext(Console console, Channel strip) {
        this.console = console;
        this.strip = strip;
        registry = console.registry();
        params = console.params;
        lists = console.channels;
        // Groups come from the channel lists, not from the console directly.
        groups = lists.groups;
        outputs = console.config.outputs;
        scales = console.scales;
    }
}
