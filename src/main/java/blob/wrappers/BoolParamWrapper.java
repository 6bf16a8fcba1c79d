package blob.wrappers;

import blob.bb.ParamHandle;

/**
 * A switch seen through another boolean handle.
 */
public class BoolParamWrapper extends ParamHandle<Boolean> {
    public BoolParamWrapper(ParamHandle<Boolean> base) {
        // Reads and writes go through the base, and its scaling is the base's own.
        super(base, base.getScaling());
    }
}
