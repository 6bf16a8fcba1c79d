package blob.dg;

import blob.bb.ParamHandle;
import blob.options.SlopeSpec;

/**
 * Views of a bound parameter.
 */
public final class ParamAccess {
    /**
     * Only holds nested view classes and is never instantiated.
     */
    private ParamAccess() {
    }

    /** A choice read through another set of options, such as a type's long names. */
    public static class ParamTypeAccess<T> extends ParamHandle<T> {
        public ParamTypeAccess(ParamHandle<T> base, SlopeSpec spec) {
            // The spec gives the other option texts the choice is read through.
            super(base, spec);
        }
    }
}
