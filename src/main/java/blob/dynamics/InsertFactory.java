/*
 * Creates the detector section for one insert slot, labelled Insert A or Insert B by secondInsert,
 * which must be set before create. It looks up a source node by a composed label for group type 0
 * or types 4 to 7 and, when one is found, binds the section's enable to a boolean param under that
 * source's address.
 */
package blob.dynamics;

import blob.bb.ParamHandle;
import blob.engine.EngineContext;
import blob.groups.ChannelGroup;
import blob.labels.LabelBuilder;
import blob.nodes.NodeFactory;
import blob.slots.InsertContext;
import blob.sourcenodes.SourceNode;
import blob.sources.InsertSource;
import blob.wrappers.BoolParamWrapper;

public final class InsertFactory extends NodeFactory<DetectorSection, InsertContext> {
    public boolean secondInsert;

    public InsertFactory(EngineContext ctx) {
        super(ctx);
    }

	public final DetectorSection create() {
		final LabelBuilder labels = context.labels;

        // fetch channel, slot and parameter information
        final ChannelGroup group = context.group;
        final int channel = context.channelIndex;
        final int slot = context.slotIndex;

        SourceNode source = null;
        // Type 0 uses this slot prefix and the channel index; types 4 to 7 use a fixed prefix and
        // the slot index; any other type leaves source null and the section unbound.
        final String slotLabel = "Insert " + (secondInsert ? 2 : 1) + ", ";
        switch (group.type) {
        case 0:
            source = new InsertSource().bind(labels.lookup(LabelBuilder.compose(slotLabel, "Input Channel ", channel, " - Intermediate"), channel));
            break;

        case 4:
        case 5:
        case 6:
        case 7:
            source = new InsertSource().bind(labels.lookup(labels.composeFor("Insert, ", group, channel, " - Intermediate"), slot));
            break;
        }

        final DetectorSection insert = new DetectorSection(context);
        insert.meta().label = secondInsert ? "Insert B" : "Insert A";

        if (source != null) {
            final ParamHandle<Boolean> enabled = createParam(source.address() + "/" + 4097, false);
            insert.setEnableBinding(new BoolParamWrapper(enabled));
        }
        return insert;
	}
}
