package blob.precision;

import blob.ee.ParamRange;

/**
 * A range shown with the given number of digits after the point.
 */
public class DecimalParam extends ParamRange {
    public DecimalParam(ParamRange range, int digits) {
        // Every field but the digit count comes from the given range.
        super(range.min, range.max, range.step, range.unit, digits, range.label, range.defaultNorm);
    }
}
