package blob.effect;

import blob.ee.ParamRange;
import blob.nh.FloatParam;
import blob.nj.BaseEffect;
import blob.nj.DeviceContext;

/**
 * Psycho Bass — bass enhancer: Intensity, Bass Gain, X-Over frequency and a Solo switch.
 */
public final class PsychoBassFx extends BaseEffect
{
	/**
	 * Params 0..3 are bound in the order Intensity, Bass Gain, X-Over, Solo.
	 */
	public PsychoBassFx(final DeviceContext c) { super(c); }

	@Override public final void defineParams()
	{
		// Intensity, -24..6 dB
		addParam("intensity", context.params[0].bind(new ParamRange(-24.0f, 6.0f, 0.5f, " dB", 1, "Intensity", 0.0f)));
		// Bass Gain, -60..0 dB
		addParam("bassGain", context.params[1].bind(new ParamRange(-60.0f, 0.0f, 0.5f, " dB", 1, "Bass Gain", 0.0f)));
		// crossover frequency, 32..200 Hz
		addParam("xOFreq", context.params[2].bind(new FloatParam(32.0f, 200.0f, 50.0f, " Hz", 0, "X-Over", 0.0f)));
		// Solo switch
		addParam("solo", context.params[3].bindToggle("Solo"));
	}

	/**
	 * The name, category and preset id identify this effect to the host.
	 */
	@Override public final String getName() { return "Psycho Bass"; }
	@Override public final String getCategory() { return "Misc"; }
	@Override public final String getPresetId() { return "wing_fx_p-bass_sm"; }
}
