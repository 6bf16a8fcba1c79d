/*
 * Declares the Oilcan Delay effect. defineParams adds the context's mix first, then binds slots 0
 * to 3 to a 0..10 s time range and three 0..10 faders. Name, category and preset id are fixed
 * strings.
 */
package blob.effect;

import blob.dv.ParamKeys;
import blob.ee.ParamRange;
import blob.nj.BaseEffect;
import blob.nj.DeviceContext;

/**
 * Oilcan Delay — mix, Time, Sustain, Wobble and Tone.
 */
public final class OilcanDelayFx extends BaseEffect
{
	public OilcanDelayFx(final DeviceContext c) { super(c); }

	@Override public final void defineParams()
	{
		// dry/wet
		addParam(ParamKeys.MIX, context.mix);
		// delay time, 3 display digits
		final var t = new ParamRange(0.0f, 10.0f, 0.01f, " s", 2, "Time", 0.0f);
		t.displayDigits = 3;
		addParam("t", context.params[0].bind(t));
		// Sustain, Wobble and Tone reuse the 0..10, step 0.1 fader defined in RackAmpFx.
		addParam("sustain", context.params[1].bind(new RackAmpFx.NamedParam("Sustain")));
		addParam("wobble", context.params[2].bind(new RackAmpFx.NamedParam("Wobble")));
		addParam("tone", context.params[3].bind(new RackAmpFx.NamedParam("Tone")));
	}

	@Override public final String getName() { return "Oilcan Delay"; }
	@Override public final String getCategory() { return "Delay"; }
	@Override public final String getPresetId() { return "wing_fx_oilcan_sm"; }
}
