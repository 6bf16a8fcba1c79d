package blob.util;

/**
 * Functions that read a value from an object.
 */
public final class Getters {
    private Getters() {
    }

    /** Reads an R from a T. */
    public interface Getter<R, T> {
        /**
         * Result type comes first, input type second.
         */
        R get(T t);
    }
}
