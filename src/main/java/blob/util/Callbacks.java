package blob.util;

/**
 * Functions that act on an object.
 */
public final class Callbacks {
    private Callbacks() {
    }

    /** Acts on a T. */
    public interface Action<T> {
        /**
         * Returns nothing; it acts on t.
         */
        void exec(T t);
    }
}
