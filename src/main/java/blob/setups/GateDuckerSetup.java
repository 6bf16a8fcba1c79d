package blob.setups;

import blob.dynamics.DynamicsProcessor;

/**
 * Sets a dynamics processor up as a gate or ducker: its switch, the fast threshold and
 * range, attack and release apply.
 */
public class GateDuckerSetup extends ProcessorSetup {
    public GateDuckerSetup(DynamicsProcessor processor) {
        // The same keys as the source expander, without pseSpeed and gain.
        super(processor, "on", "fThr", "fRange", "attack", "release");
    }
}
