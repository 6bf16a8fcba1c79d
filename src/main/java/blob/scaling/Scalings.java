package blob.scaling;

import blob.range.DisplayMapper;

/**
 * Helpers for scalings.
 */
public final class Scalings {
    private Scalings() {
    }

    /** A scaling that shows values through the given one. */
    public static ValueScaling wrap(ValueScaling scaling) {
        // Each call makes a new wrapper that forwards the mappings and format to the given
        // scaling.
        return new DisplayMapper(scaling);
    }
}
