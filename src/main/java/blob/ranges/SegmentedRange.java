package blob.ranges;

import blob.parameters.PiecewiseRange;
import blob.scaling.ValueScaling;

/**
 * A range of linear segments drawn the given number of characters wide, with the scaling a
 * display reads it through.
 */
public class SegmentedRange extends PiecewiseRange {
    /**
     * Null until assigned, because the constructor does not set it.
     */
    public ValueScaling scaling;

    public SegmentedRange(Segment[] segments, int width) {
        super(segments, null);
        // The width is a field of the base range.
        this.width = width;
    }
}
