package blob.dw;

/**
 * Centre frequencies of EQ bands.
 */
public final class EqFrequencies {
    /** The 31 third-octave bands of a graphic EQ, 20 Hz to 20 kHz. */
    public static final float[] GEQ_BANDS = {20, 25, 31.5f, 40, 50, 63, 80, 100, 125, 160, 200, 250, 315, 400, 500,
        630, 800, 1000, 1250, 1600, 2000, 2500, 3150, 4000, 5000, 6300, 8000, 10000, 12500, 16000, 20000};

    /**
     * Holds only the band table and is never instantiated.
     */
    private EqFrequencies() {
    }
}
