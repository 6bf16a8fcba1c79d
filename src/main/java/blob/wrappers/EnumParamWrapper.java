package blob.wrappers;

import blob.bb.ParamHandle;
import blob.params.EnumParam;

/**
 * A choice seen through another choice parameter, with its options.
 */
public class EnumParamWrapper extends ParamHandle<Integer> {
    public EnumParamWrapper(EnumParam base) {
        // No scaling of its own is passed; the value is read and written through the base.
        super(base, null);
    }
}
