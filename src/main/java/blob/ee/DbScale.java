package blob.ee;

/**
 * Turns a console's meter or curve value into decibels.
 */
@FunctionalInterface
public interface DbScale {
    /**
     * One method, so a lambda can supply the scale.
     */
    float toDb(float value);
}
