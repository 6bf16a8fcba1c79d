/*
 * Q scale from 0.1 to 10 built from four segments, with an inverted raw value: position 0 maps to
 * raw 44 and position 1 to raw 0.
 */
package blob.mixerparams;

import blob.parameters.PiecewiseRange;

public final class ResonanceCurveRange extends PiecewiseRange
{
	public
	ResonanceCurveRange()
	{
		super(
			new PiecewiseRange.Segment[]{
				new PiecewiseRange.Segment(0.1f, 0.5f, 0.25f),
				new PiecewiseRange.Segment(0.5f, 2.0f, 0.50f),
				new PiecewiseRange.Segment(2.0f, 2.4f, 0.40f),
				new PiecewiseRange.Segment(2.4f, 10 , 0.20f),
			}, "Q"
		);
	}

	@Override
	public final float toRaw(final float lin) { return Math.round(((float) 1 - lin)*44); }
	@Override
	public final float fromRaw(final float scaled) { return 1 - scaled/44f; }
	@Override
	public final String displayText(final float v)        { return this.formatValue(v); }
	@Override
	public final String formatValue(final float v)        { return blob.ba.ValueFormat.number(this.toValue(v), 1, false);    }
}
