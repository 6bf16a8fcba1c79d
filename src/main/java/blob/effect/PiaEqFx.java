/*
 * Declares the Pia graphic EQ. Slot 0 is a 0..125 % mix and slot 1 an output gain. Slots 2 to 11
 * are ten bands whose keys and labels name their frequencies. The gain and every band share the
 * same -12..12 dB range in 0.1 dB steps, shown with one decimal.
 */
package blob.effect;

import blob.ee.ParamRange;
import blob.nj.BaseEffect;
import blob.nj.DeviceContext;

/**
 * Pia — graphic EQ: a mix fader, an output gain and ten +/-12 dB bands (31 … 16k). 12 params.
 */
public final class PiaEqFx extends BaseEffect
{
	public PiaEqFx(final DeviceContext c) { super(c); }

	@Override public final void defineParams()
	{
		// Mix reaches 125 %, beyond the 100 % used by other mix faders in this package.
		addParam("mix", context.params[0].bind(new ParamRange(0.0f, 125.0f, 1.0f, " %", 0, "Mix", 0.0f)));
		addParam("gain", context.params[1].bind(new ParamRange(-12.0f, 12.0f, 0.1f, " dB", 1, "Gain", 0.0f)));
		// A 0.1 step across 24 dB gives 241 positions, so band "31" runs from -12.0 to 12.0 dB.
		addParam("g31", context.params[2].bind(new ParamRange(-12.0f, 12.0f, 0.1f, " dB", 1, "31", 0.0f)));
		addParam("g63", context.params[3].bind(new ParamRange(-12.0f, 12.0f, 0.1f, " dB", 1, "63", 0.0f)));
		addParam("g125", context.params[4].bind(new ParamRange(-12.0f, 12.0f, 0.1f, " dB", 1, "125", 0.0f)));
		addParam("g250", context.params[5].bind(new ParamRange(-12.0f, 12.0f, 0.1f, " dB", 1, "250", 0.0f)));
		addParam("g500", context.params[6].bind(new ParamRange(-12.0f, 12.0f, 0.1f, " dB", 1, "500", 0.0f)));
		addParam("g1k", context.params[7].bind(new ParamRange(-12.0f, 12.0f, 0.1f, " dB", 1, "1k", 0.0f)));
		addParam("g2k", context.params[8].bind(new ParamRange(-12.0f, 12.0f, 0.1f, " dB", 1, "2k", 0.0f)));
		addParam("g4k", context.params[9].bind(new ParamRange(-12.0f, 12.0f, 0.1f, " dB", 1, "4k", 0.0f)));
		addParam("g8k", context.params[10].bind(new ParamRange(-12.0f, 12.0f, 0.1f, " dB", 1, "8k", 0.0f)));
		addParam("g16k", context.params[11].bind(new ParamRange(-12.0f, 12.0f, 0.1f, " dB", 1, "16k", 0.0f)));
	}

	/**
	 * Fixed identity strings for this effect.
	 */
	@Override public final String getName() { return "Pia"; }
	@Override public final String getCategory() { return "EQ"; }
	@Override public final String getPresetId() { return "wing_fx_pia_sm"; }
}
