package blob.dispatch;

import blob.bb.ParamHandle;

/**
 * What keeps a connection's parameters up to date.
 */
public abstract class Dispatcher {
    /** Brings the parameter up to date. */
    public abstract void dispatch(ParamHandle<?> param);
}
