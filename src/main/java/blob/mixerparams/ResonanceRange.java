/*
 * Q parameter from 0.1 to 16 whose raw value is inverted and shifted by 4, so position 0 gives 40
 * and position 1 gives -4.
 */
package blob.mixerparams;

import blob.nh.FloatParam;

public final class ResonanceRange extends FloatParam
{
	public ResonanceRange() { super(0.1f, 16, 44, "", 1, "Q", .5f); }

	@Override
	public final float toRaw(final float lin) { return Math.round(((float) 1 - lin)*44.f + -4); }
	@Override
	public final float fromRaw(final float scaled) { return 1f - (scaled - -4)/44.f; }
}
