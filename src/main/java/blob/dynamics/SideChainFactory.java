package blob.dynamics;

import blob.captions.Caption;
import blob.context.ChannelContext;
import blob.engine.EngineContext;
import blob.filters.FilterBase;
import blob.nodes.NodeFactory;
import blob.options.Choice;
import blob.options.SlopeOption;
import blob.options.SlopeSpec;
import blob.paramids.ParamIdSet;
import blob.params.EnumParam;
import blob.ports.Port;
import blob.ports.PortSet;
import blob.sources.SourceLayout;

/**
 * Builds a channel's side chain: a filter section with its input, output and side-chain ports,
 * and its parameters under the id set's path: the side-chain switch, the source (one of the
 * section's source choices) and, where the id set has one, the filter mode.
 */
public final class SideChainFactory extends NodeFactory<FilterBase, ChannelContext<?>> {
    private final ParamIdSet ids;
    private final SourceLayout layout;

    public SideChainFactory(EngineContext engine, ParamIdSet ids, SourceLayout layout) {
        super(engine);
        this.ids = ids;
        this.layout = layout;
    }

    @Override public FilterBase create() {
        FilterSection section = new FilterSection(engine.strip, engine.strip, engine.lists);
        section.layout = layout;
        // Each id below is joined to the set's path with a slash, so the parameters sit under that
        // path.
        String path = ids.path + "/";
        // The side-chain port carries the switch, which is created with the value false.
        Port sideChain = new Port("sidechain", createParam(path + ids.onId(), false));
        // Input and output share the section's active switch, so both follow it.
        Port input = new Port("in", section.activeParam()), output = new Port("out", section.activeParam());
        section.attach(new PortSet(input, output, sideChain));
        // The options are given as a supplier rather than a fixed list, so they come from the
        // section when the parameter asks for them.
        registry.register(new EnumParam(registry, path + ids.sourceId(), 0, () -> sources(section)));
        // A negative filter id means the set has no filter mode, and no mode parameter is
        // registered.
        if (ids.filterId() >= 0) {
            registry.register(new EnumParam(registry, path + ids.filterId(), 0, section));
        }
        return section;
    }

    /** The section's source choices as options, each under its code. */
    private static SlopeSpec sources(FilterSection section) {
        Choice<Caption>[] choices = section.getParamDescriptors();
        SlopeOption[] options = new SlopeOption[choices.length];
        for (int i = 0; i < choices.length; i++) {
            // Each option is labelled by the choice's value as text, keyed by its code, and keeps
            // its position i.
            options[i] = new SlopeOption(String.valueOf(choices[i].value), choices[i].code, i);
        }
        return new SlopeSpec("Source", options);
    }
}
