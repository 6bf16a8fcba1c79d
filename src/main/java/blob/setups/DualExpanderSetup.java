package blob.setups;

import blob.dynamics.DynamicsProcessor;

/**
 * Sets a dynamics processor up as a dual expander: its switch, the upper and lower
 * thresholds, attack, release, gain and time apply.
 */
public class DualExpanderSetup extends ProcessorSetup {
    public DualExpanderSetup(DynamicsProcessor processor) {
        // These keys name the processor's parameters; any parameter not listed does not apply in
        // this mode.
        super(processor, "on", "upperThr", "lowerThr", "attack", "release", "gain", "dualExpTime");
    }
}
