package blob.scaling;

/**
 * Helpers for scalings.
 */
public final class Scalings {
    private Scalings() {
    }

    /** A plain scaling that converts and formats as the given one does. */
    public static ValueScaling wrap(ValueScaling scaling) {
        ValueScaling wrapper = new ValueScaling(scaling.step) {
            @Override public float toValue(float normalized) {
                return scaling.toValue(normalized);
            }

            @Override public float toNormalized(float value) {
                return scaling.toNormalized(value);
            }

            @Override public float toRaw(float normalized) {
                return scaling.toRaw(normalized);
            }

            @Override public float fromRaw(float raw) {
                return scaling.fromRaw(raw);
            }

            @Override public String formatValue(float normalized) {
                return scaling.formatValue(normalized);
            }

            @Override public String format(float normalized) {
                return scaling.format(normalized);
            }
        };
        wrapper.label = scaling.label();
        return wrapper;
    }
}
