package blob.parameters;

import blob.ee.ParamRange;

/**
 * A range made of linear segments, each with its own step; every step takes the same share of
 * the positions, so a segment's share grows with its number of steps.
 */
public class PiecewiseRange extends ParamRange {
    /** One segment: from, to and the value of one step. */
    public static class Segment {
        public final float from, to, step;

        public Segment(float from, float to, float step) {
            this.from = from;
            this.to = to;
            this.step = step;
        }

        /** A segment cut into the given number of steps. */
        public static Segment withSteps(float from, float to, int steps) {
            // The step is the segment's span over its steps: 0 to 10 in 5 steps gives a step of 2.
            return new Segment(from, to, (to - from) / steps);
        }

        float steps() {
            // Fractional when the step does not divide the span.
            return (to - from) / step;
        }
    }

    public final Segment[] segments;
    private float total;

    public PiecewiseRange(Segment[] segments, String label) {
        this(segments, "", 1, label);
    }

    public PiecewiseRange(Segment[] segments, String unit, int digits, String label) {
        // Segments must be non-empty and ascending; min, max and the first step come from the
        // ends.
        super(segments[0].from, segments[segments.length - 1].to, segments[0].step, unit, digits, label, 0);
        this.segments = segments;
        for (Segment segment : segments) {
            // Segments (0, 10, step 1) and (10, 100, step 10) give 10 + 9 = 19 steps.
            total += segment.steps();
        }
    }

    @Override public float toValue(float normalized) {
        // With the segments above, 0.8 gives 15.2 steps: 10 fill the first, the other 5.2 give 10
        // + 52 = 62.
        float steps = Math.max(0, Math.min(1, normalized)) * total;
        for (int i = 0; i < segments.length; i++) {
            // The last segment takes any remainder left by rounding.
            if (steps <= segments[i].steps() || i == segments.length - 1) {
                return segments[i].from + steps * segments[i].step;
            }
            steps -= segments[i].steps();
        }
        return min;
    }

    @Override public float toNormalized(float value) {
        float steps = 0;
        for (int i = 0; i < segments.length; i++) {
            // A value on a boundary falls in the earlier segment. 55 gives (10 + 4.5) / 19, about
            // 0.763.
            if (value <= segments[i].to || i == segments.length - 1) {
                return Math.max(0, Math.min(1, (steps + (value - segments[i].from) / segments[i].step) / total));
            }
            steps += segments[i].steps();
        }
        return 0;
    }
}
