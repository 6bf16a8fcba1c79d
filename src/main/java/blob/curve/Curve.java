package blob.curve;

/**
 * A function of a normalized position, such as a fitted control law.
 */
@FunctionalInterface
public interface Curve {
    /**
     * Takes a normalized position and returns the value of the law there.
     */
    float apply(float x);
}
