package blob.values;

import blob.bb.ParamHandle;
import blob.ee.ParamRange;
import blob.scaling.ValueScaling;

/**
 * Makes a console's parameters: switches, values in their scaling (starting at the range's
 * default, else at the scaling's bottom) and indexed values such as choices.
 */
public class ParamProvider {
    public ParamHandle<Boolean> create(String path, boolean value) {
        return new ParamHandle<Boolean>(path, value);
    }

    public ParamHandle<Float> create(String path, ValueScaling scaling) {
        // Without a scaling, a float parameter starts at 0 and has none.
        if (scaling == null) {
            return new ParamHandle<Float>(path, 0f);
        }
        // defaultNorm is normalized; toValue turns it into the parameter's value. Other scalings
        // start at toValue(0).
        float start = scaling instanceof ParamRange ? ((ParamRange) scaling).defaultNorm : 0;
        return new ParamHandle<Float>(path, scaling.toValue(start), scaling);
    }

    public ParamHandle<Integer> create(String path, int value, ValueScaling scaling) {
        return new ParamHandle<Integer>(path, value, scaling);
    }
}
