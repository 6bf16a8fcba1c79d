package blob.ni;

import blob.ee.DbScale;

/**
 * The default meter scale: it shows the console's value as it comes, with no dB curve.
 */
public class DefaultMapper implements DbScale {
    @Override
    public float toDb(float value) {
        // Passes the value through unchanged as its dB reading.
        return value;
    }
}
