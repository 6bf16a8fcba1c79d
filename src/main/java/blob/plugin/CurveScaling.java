package blob.plugin;

import blob.ba.ValueFormat;
import blob.curve.Curve;
import blob.numeric.Solver;
import blob.scaling.ValueScaling;

/**
 * A scaling whose value is a curve of the position, shown with its digits and unit.
 */
public class CurveScaling extends ValueScaling {
    private final Curve curve;
    private final String unit;
    private final int digits;

    public CurveScaling(Curve curve, String unit, int digits, String label) {
        this.curve = curve;
        this.unit = unit;
        this.digits = digits;
        this.label = label;
    }

    @Override public float toValue(float normalized) {
        return curve.apply(normalized);
    }

    @Override public float toNormalized(float value) {
        return Solver.invert(value, curve, 0, 1);
    }

    @Override public String formatValue(float normalized) {
        return ValueFormat.number(toValue(normalized), digits, false);
    }

    @Override public String format(float normalized) {
        return formatValue(normalized) + unit;
    }
}
