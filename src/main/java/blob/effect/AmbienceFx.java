package blob.effect;

import blob.dv.ParamKeys;
import blob.ee.ParamRange;
import blob.nh.FloatParam;
import blob.nj.BaseEffect;
import blob.nj.DeviceContext;

/**
 * Ambience — mix plus 9 params (preDly, size, decay, tailGain, damping, diffusion, modSpd, lc, hi).
 */
public final class AmbienceFx extends BaseEffect
{
	/**
	 * Mix comes from context.mix, and the 9 further params occupy indices 0..8.
	 */
	public AmbienceFx(final DeviceContext c) { super(c); }

	@Override public final void defineParams()
	{
		// dry/wet
		addParam(ParamKeys.MIX, context.mix);
		// pre-delay (shared)
		addParam("pDly", context.params[0].bind(new HallReverbFx.PredelayParam()));
		// size, 2..100
		addParam("size", context.params[1].bind(new ParamRange(2.0f, 100.0f, 1.0f, "", 0, "Size", 0.0f)));
		// decay, 0.2..7.3 s, 3 display digits
		final var dc3 = new FloatParam(0.2f, 7.3f, 100.0f, " s", 2, "Decay", 0.0f);
		// Set after construction, so the three display digits override the 2 passed in the
		// constructor.
		dc3.displayDigits = 3;
		// Decay is limited to 0.2..7.3 s, for example 1.234 shown with three digits.
		addParam("decay", context.params[2].bind(dc3));
		// tail gain, 0..100
		addParam("tailGain", context.params[3].bind(new ParamRange(0.0f, 100.0f, 1.0f, "", 0, "Tail Gain", 0.0f)));
		// damping (shared)
		addParam("damping", context.params[4].bind(new HallReverbFx.DampingParam()));
		// diffusion (shared)
		addParam("diff", context.params[5].bind(new HallReverbFx.DiffusionParam()));
		// modulation speed (shared)
		addParam("modSpd", context.params[6].bind(new HallReverbFx.ModSpeedParam()));
		// low-cut (shared)
		addParam("lc", context.params[7].bind(new HallReverbFx.LoCutParam()));
		// high-cut (shared)
		addParam("hi", context.params[8].bind(new HallReverbFx.HiCutParam()));
	}

	/**
	 * The name, category and preset id identify this effect to the host.
	 */
	@Override public final String getName() { return "Ambience"; }
	@Override public final String getCategory() { return "Reverb"; }
	/**
	 * This preset id is the same as Plate's and Room's.
	 */
	@Override public final String getPresetId() { return "wing_fx_ambi_sm"; }
}
