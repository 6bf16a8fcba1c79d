/*
 * Level fader curve built from four segments spanning -141 to 10, whose step counts add up to
 * 1999, while the raw value is the normalized position times 1023.
 */
package blob.mixerparams;

import blob.parameters.PiecewiseRange;

public final class LevelRange extends blob.ranges.SegmentedRange
{
	public
	LevelRange()
	{
		super(new PiecewiseRange.Segment[]{
			PiecewiseRange.Segment.withSteps(-141.0f, -79.0f, 64),
			PiecewiseRange.Segment.withSteps(-79.0f, -40.0f, 371),
			PiecewiseRange.Segment.withSteps(-40.0f, -20.0f, 391),
			PiecewiseRange.Segment.withSteps(-20.0F, 10.0F, 1173),
		}, 10);
		this.scaling = blob.scaling.Scalings.wrap(this);
	}

  @Override
  public final float toRaw(final float v) { return (v * 1023.0F); }
  @Override
  public final float fromRaw(final float v) { return (v / 1023.0F); }
}
