package blob.source;

/**
 * An input source that wraps a console's source object.
 */
public abstract class InputSourceBase {
    /**
     * Final and untyped: the wrapped object is fixed at construction.
     */
    public final Object source;

    protected InputSourceBase(Object source) {
        this.source = source;
    }

    public abstract String getName();
}
