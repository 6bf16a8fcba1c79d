package blob.plugin;

import blob.curve.Curve;
import blob.ee.ParamRange;
import blob.numeric.Solver;

/**
 * A scaling whose value is a curve of the position, shown with its digits and unit.
 */
public class CurveScaling extends ParamRange {
    private final Curve curve;

    public CurveScaling(Curve curve, String unit, int digits, String label) {
        // Positions 0..1 with no step; the curve alone gives the values.
        super(0, 1, 0, unit, digits, label, 0);
        this.curve = curve;
    }

    @Override public float toValue(float normalized) {
        return curve.apply(normalized);
    }

    @Override public float toNormalized(float value) {
        // Found by Solver over positions 0 to 1.
        return Solver.invert(value, curve, 0, 1);
    }
}
