package blob.param;

import blob.bb.ParamHandle;

/**
 * A console parameter as a session sees it: a parameter handle whose name is its key on the link.
 */
public class Parameter<T> extends ParamHandle<T> {
    public Parameter(String key, T value) {
        super(key, value);
    }

    /** The parameter under a key that reads, writes and listens through a console model's handle. */
    public Parameter(ParamHandle<T> handle, String key) {
        // Takes the handle's scaling, then overwrites the name, so the key, not the handle's name,
        // is used on the link.
        super(handle, handle.getScaling());
        name = key;
    }
}
