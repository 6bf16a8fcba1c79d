package blob.params;

import blob.parameters.PiecewiseRange;

/**
 * A range of linear segments shown with its unit and digits.
 */
public class PiecewiseScaling extends PiecewiseRange {
    public PiecewiseScaling(Segment[] segments, String unit, int digits, String label) {
        // Segments follow PiecewiseRange's rules: non-empty and ascending.
        super(segments, unit, digits, label);
    }
}
