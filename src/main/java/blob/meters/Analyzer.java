package blob.meters;

import blob.bb.ParamHandle;

/**
 * The console's spectrum analyzer.
 */
public class Analyzer {
    public final Spectrum spectrum;

    public Analyzer(int bins) {
        spectrum = new Spectrum(bins);
    }

    /**
     * The levels of the analyzer's bins, filled in place; once told of a change its value is the
     * text of the levels.
     */
    public static class Spectrum extends ParamHandle<String> {
        private final float[] values;

        public Spectrum(int bins) {
            super("Spectrum", "");
            values = new float[bins];
        }

        public float[] getValues() {
            // This is the array itself: callers fill it in place and then call notifyChanged.
            return values;
        }

        public void notifyChanged(Object source) {
            StringBuilder text = new StringBuilder();
            for (float value : values) {
                // Each level is multiplied by 9, rounded and separated by spaces: 0.5 gives 5 (4.5
                // rounds up), and 1 gives 9.
                text.append(text.length() > 0 ? " " : "").append(Math.round(value * 9));
            }
            set(text.toString(), source);
        }
    }
}
