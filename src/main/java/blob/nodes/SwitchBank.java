package blob.nodes;

import blob.bb.ParamHandle;
import blob.engine.EngineContext;

/**
 * A channel's assignment switches: one per mute group and one per output.
 */
public class SwitchBank {
    public final EngineContext engine;
    /**
     * Null until set. The setters keep the caller's array, not a copy, so later changes to it show
     * here.
     */
    public ParamHandle<Boolean>[] groupSwitches, outputSwitches;

    public SwitchBank(EngineContext engine) {
        this.engine = engine;
    }

    public void setGroupSwitches(ParamHandle<Boolean>[] switches) {
        groupSwitches = switches;
    }

    public void setOutputSwitches(ParamHandle<Boolean>[] switches) {
        outputSwitches = switches;
    }
}
