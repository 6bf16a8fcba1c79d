package blob.params;

import blob.ba.ValueFormat;
import blob.scaling.ValueScaling;

/**
 * A choice among fixed values spread evenly over the positions, each shown with the unit.
 */
public class SteppedScaling extends ValueScaling {
    private final String unit;
    private final float[] values;

    public SteppedScaling(String label, String unit, float[] values) {
        // The step between neighbours: 5 values give 0.25. One value gives 1, which avoids
        // dividing by zero.
        super(1f / Math.max(1, values.length - 1));
        this.label = label;
        this.unit = unit;
        this.values = values;
    }

    private int last() {
        return Math.max(1, values.length - 1);
    }

    @Override public float toValue(float normalized) {
        // Rounds to the nearest value's position, clamped so positions outside 0..1 give the end
        // values.
        return values[Math.max(0, Math.min(values.length - 1, Math.round(normalized * last())))];
    }

    /** The position of the value nearest to the given one (the first of equal values). */
    @Override public float toNormalized(float value) {
        int nearest = 0;
        for (int i = 1; i < values.length; i++) {
            // Strict <, so on a tie the first stays: with values {1, 2, 4, 8}, 3 picks 2 and gives
            // 1/3.
            if (Math.abs(values[i] - value) < Math.abs(values[nearest] - value)) {
                nearest = i;
            }
        }
        return (float) nearest / last();
    }

    @Override public String formatValue(float normalized) {
        return formatWith(normalized, unit);
    }

    /** The value with the given unit. */
    protected String formatWith(float normalized, String unit) {
        return ValueFormat.compact(toValue(normalized)) + unit;
    }
}
