package blob.setups;

import blob.dynamics.DynamicsProcessor;

/**
 * Sets a dynamics processor up as a source expander: its switch, the threshold and range,
 * speed and gain apply.
 */
public class SourceExpanderSetup extends ProcessorSetup {
    public SourceExpanderSetup(DynamicsProcessor processor) {
        // Shares the fThr and fRange keys with the gate and adds pseSpeed and gain.
        super(processor, "on", "fThr", "fRange", "pseSpeed", "gain");
    }
}
