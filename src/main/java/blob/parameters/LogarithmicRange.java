package blob.parameters;

import blob.nh.FloatParam;

/**
 * A logarithmic range from lo to hi over a number of divisions.
 */
public class LogarithmicRange extends FloatParam {
    public LogarithmicRange(float lo, float hi, int divisions) {
        // No label: null goes to FloatParam in its place.
        super(lo, hi, divisions, null);
    }
}
