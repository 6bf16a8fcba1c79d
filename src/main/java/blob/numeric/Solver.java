package blob.numeric;

import blob.curve.Curve;

/**
 * Inverts a monotonic curve numerically.
 */
public final class Solver {
    private Solver() {
    }

    /** The position between lo and hi where the curve gives y (the nearer end if it never does). */
    public static float invert(float y, Curve curve, float lo, float hi) {
        // The direction is taken from the ends, so falling curves work as well as rising ones.
        boolean rising = curve.apply(hi) >= curve.apply(lo);
        // Forty halvings shrink the interval by 2^40, which is finer than float precision.
        for (int i = 0; i < 40; i++) {
            float mid = (lo + hi) / 2;
            // For a rising curve, a result below y moves lo up; for a falling one, the same result
            // moves hi down.
            if (curve.apply(mid) < y == rising) {
                lo = mid;
            } else {
                hi = mid;
            }
        }
        return (lo + hi) / 2;
    }
}
