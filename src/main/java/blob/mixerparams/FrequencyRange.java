/*
 * Maps a normalized control position onto a logarithmic frequency scale starting at 20, and
 * converts it to and from a raw step count offset by 4.
 */
package blob.mixerparams;

import blob.parameters.LogarithmicRange;

public final class FrequencyRange extends LogarithmicRange
{
	private final float divisions;

	public FrequencyRange() { this(20_000, 120); }

	public
	FrequencyRange(final float hi,
				   final int divisions)
	{
		super(20, hi, divisions);
		this.divisions = divisions;
	}

	@Override
	public final float
	toRaw(final float lin)
	{
		// With the default 120 divisions, position 0.5 gives round(60 + 4) = 64, and fromRaw(64)
		// gives back 0.5.
		return Math.round(lin*this.divisions + 4);
	}
	@Override
	public final float
	fromRaw(final float scaled)
	{
		return (scaled - 4)/this.divisions;
	}
	@Override
	public final String displayText(final float v)        { return blob.ba.ValueFormat.compact(this.toValue(v)); }
	@Override
	public final String formatValue(final float v)        { return blob.ba.ValueFormat.number(this.toValue(v), 0, false);    }
}
