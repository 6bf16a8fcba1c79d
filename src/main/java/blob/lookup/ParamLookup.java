package blob.lookup;

import blob.bb.ParamHandle;

/**
 * Finds parameters by key.
 */
public interface ParamLookup {
    ParamHandle<Float> floatParam(String key);

    ParamHandle<Integer> intParam(String key);
}
