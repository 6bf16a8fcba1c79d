package blob.params;

import blob.nh.FloatParam;

/**
 * A logarithmic range over a number of steps, with its unit, digits and label.
 */
public class LogScaling extends FloatParam {
    public LogScaling(float min, float max, float steps, String unit, int digits) {
        // No label. Steps is a float here, where LogarithmicRange takes an int.
        this(min, max, steps, unit, digits, null);
    }

    public LogScaling(float min, float max, float steps, String unit, int digits, String label) {
        super(min, max, steps, unit, digits, label, 0);
    }
}
