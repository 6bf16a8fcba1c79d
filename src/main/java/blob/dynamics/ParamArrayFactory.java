/*
 * Builds a switch bank with one boolean param per mute group, then one per engine output,
 * registering each one and handing both arrays to the bank.
 */
package blob.dynamics;

import blob.context.ChannelContext;
import blob.bb.ParamHandle;
import blob.engine.EngineContext;
import blob.nodes.NodeFactory;
import blob.nodes.SwitchBank;
import blob.switches.SwitchParams;

public final class ParamArrayFactory extends NodeFactory<SwitchBank, ChannelContext<?>> {
    private final SwitchParams source;

    public ParamArrayFactory(EngineContext sndctx, SwitchParams source) {
        super(sndctx);
        this.source = source;
    }

    public final SwitchBank create() {
        SwitchBank insert = new SwitchBank(engine);
        ParamHandle<Boolean> parameters[] = new ParamHandle[engine.groups.muteGroups.size];
        for (int i = 0; i < parameters.length; i++) {
            parameters[i] = engine.params.create(source.nodePath() + "/" + source.switchId(i), false);
            registry.register(parameters[i]);
        }
        insert.setGroupSwitches(parameters);

        ParamHandle<Boolean> outputParameters[] = new ParamHandle[engine.outputs.length];
        for (int i = 0; i < outputParameters.length; i++) {
            // Output switch ids continue after the group ones: with 6 mute groups, output 0 uses
            // switchId(6), so the two arrays never share an id index.
            outputParameters[i] = engine.params.create(source.nodePath() + "/" + source.switchId(parameters.length + i), false);
            registry.register(outputParameters[i]);
        }
        insert.setOutputSwitches(outputParameters);
        return insert;
    }
}
