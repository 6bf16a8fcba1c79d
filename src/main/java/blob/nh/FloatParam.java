package blob.nh;

import blob.ee.ParamRange;

/**
 * A logarithmic range from min to max (both above 0) over a number of steps, as for
 * frequencies and times; its step is a share of the range.
 */
public class FloatParam extends ParamRange {
    public final float steps;

    public FloatParam(float min, float max, float steps, String unit, int digits, String label, float dflt) {
        // The step is one of the steps as a share of 0..1; for example, 200 steps give 0.005.
        super(min, max, 1 / steps, unit, digits, label, dflt);
        this.steps = steps;
    }

    public FloatParam(float min, float max, float steps, String label) {
        this(min, max, steps, "", 0, label, 0);
    }

    @Override
    public float toValue(float normalized) {
        // min × (max/min)^normalized; for 20 to 20000 at 0.5, that is 20 × 1000^0.5 ≈ 632 Hz.
        return (float) (min * Math.pow(max / min, normalized));
    }

    @Override
    public float toNormalized(float value) {
        // The inverse of toValue; a value must be above 0, or the log gives -Infinity or NaN.
        return (float) (Math.log(value / min) / Math.log(max / min));
    }

    /** The text of a normalized step position. */
    public String formatStep(float normalized) {
        return super.format(normalized);
    }

    @Override
    public String format(float normalized) {
        return formatStep(normalized);
    }
}
