package blob.defaults;

import blob.bb.ParamHandle;

/**
 * Sets parameters to their starting values.
 */
public final class Defaults {
    private Defaults() {
    }

    public static <T> void set(ParamHandle<T> param, T value, Object source) {
        param.set(value, source);
    }
}
