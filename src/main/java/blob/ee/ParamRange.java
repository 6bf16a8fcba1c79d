package blob.ee;

import blob.ba.ValueFormat;
import blob.scaling.ValueScaling;

/**
 * A linear range from min to max (max may lie below min) with its step, unit, display digits,
 * label and a normalized default.
 */
public class ParamRange extends ValueScaling {
    public final float min, max;
    public final String unit;
    public int displayDigits;
    /** Set to override the display digits, as displayDigits does. */
    public int precision = -1;
    /** The console's scale type for the control, kept as the code gives it. */
    public int scaleType;
    public int width;
    public float defaultNorm;

    /**
     * dflt is normalized: 0 stands for min and 1 for max, not a value in the range's units.
     */
    public ParamRange(float min, float max, float step, String unit, int digits, String label, float dflt) {
        super(step);
        this.min = min;
        this.max = max;
        this.unit = unit;
        this.displayDigits = digits;
        this.label = label;
        this.defaultNorm = dflt;
    }

    /**
     * A precision of 0 or more wins; the default of -1 falls back to displayDigits.
     */
    public int digits() {
        return precision >= 0 ? precision : displayDigits;
    }

    @Override
    public float toValue(float normalized) {
        // Example: min 0, max 100 and normalized 0.25 give 25; with max below min the value falls
        // as normalized rises.
        return min + normalized * (max - min);
    }

    @Override
    public float toNormalized(float value) {
        // Inverse of toValue: 25 in 0..100 gives 0.25.
        return (value - min) / (max - min);
    }

    @Override
    public String formatValue(float normalized) {
        return ValueFormat.number(toValue(normalized), digits(), false);
    }

    @Override
    public String format(float normalized) {
        // The unit is appended directly, so it carries its own leading space where one is wanted,
        // as " %" does.
        return formatValue(normalized) + unit;
    }
}
