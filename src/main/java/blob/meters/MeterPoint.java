package blob.meters;

/**
 * Where in a channel a meter taps the signal; its index picks the channel's meter of that point.
 */
public abstract class MeterPoint {
    /** The names of the tap points, by index. */
    public static final String[] NAMES = {"Input", "Post Fader", "Pre Fader", "Gate", "Post On", "Dynamics"};
    /**
     * Indexes both NAMES and each channel's row of meters, so it must lie within 0 to 5.
     */
    public final int index;

    protected MeterPoint(int index) {
        this.index = index;
    }

    /**
     * Each subclass's index matches the place of its name in NAMES; keep the two in step.
     */
    public static final class InputMeter extends MeterPoint {
        public InputMeter() {
            super(0);
        }
    }

    public static final class PostFaderMeter extends MeterPoint {
        public PostFaderMeter() {
            super(1);
        }
    }

    public static final class PreFaderMeter extends MeterPoint {
        public PreFaderMeter() {
            super(2);
        }
    }

    public static final class GateMeter extends MeterPoint {
        public GateMeter() {
            super(3);
        }
    }

    public static final class PostOnMeter extends MeterPoint {
        public PostOnMeter() {
            super(4);
        }
    }

    public static final class DynamicsMeter extends MeterPoint {
        public DynamicsMeter() {
            super(5);
        }
    }
}
