package blob.modes;

import blob.bb.ParamHandle;

/**
 * A processor whose parameter of the mode selects its setup.
 */
public interface ModeSource {
    /**
     * The handle whose value selects the processor's setup.
     */
    ParamHandle<Integer> getModeParam();
}
