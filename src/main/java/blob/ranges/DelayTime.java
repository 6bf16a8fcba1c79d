package blob.ranges;

import blob.ee.ParamRange;

/**
 * Tap delay times.
 */
public final class DelayTime {
    private DelayTime() {
    }

    /**
     * A tap's delay in milliseconds, 0 to 1000 in steps of 0.02 ms; it is made with the program's
     * resources, the model's source and the tap's index, and reads the same for all of them.
     */
    public static class Converter extends ParamRange {
        public Converter(Object resources, Object source, int index) {
            // The arguments are not read. 1000 / 0.02 gives 50,000 steps, and two digits show each
            // step exactly.
            super(0, 1000, 0.02f, " ms", 2, "Delay", 0);
        }
    }
}
