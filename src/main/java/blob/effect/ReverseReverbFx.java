package blob.effect;

import blob.dv.ParamKeys;
import blob.ee.ParamRange;
import blob.nh.FloatParam;
import blob.nj.BaseEffect;
import blob.nj.DeviceContext;

/**
 * Reverse Reverb — mix plus 8 params: Pre-Delay, Rise, Decay, Diffusion, Spread, Lo Cut,
 * Hi Freq, Hi Gain. The Pre-Delay uses the shared {@link HallReverbFx.PreDelayParam}.
 */
public final class ReverseReverbFx extends BaseEffect
{
	/**
	 * Mix comes from context.mix, and the 8 further params occupy indices 0..7.
	 */
	public ReverseReverbFx(final DeviceContext c) { super(c); }

	@Override public final void defineParams()
	{
		// dry/wet
		addParam(ParamKeys.MIX, context.mix);
		// pre-delay (shared)
		addParam("pDly", context.params[0].bind(new HallReverbFx.PredelayParam()));
		// rise, 0..50
		addParam("rise", context.params[1].bind(new ParamRange(0.0f, 50.0f, 1.0f, "", 0, "Rise", 0.0f)));
		// decay, 0.14..1 s, 2 display digits
		final var dc = new FloatParam(0.14f, 1.0f, 100.0f, " s", 2, "Decay", 0.0f);
		// Set after construction to 2, the same as the constructor value.
		dc.displayDigits = 2;
		// Decay here is limited to 0.14..1 s, much shorter than the other reverbs.
		addParam("decay", context.params[2].bind(dc));
		// diffusion (shared)
		addParam("diff", context.params[3].bind(new HallReverbFx.DiffusionParam()));
		// stereo spread, 0..100
		addParam("spread", context.params[4].bind(new ParamRange(0.0f, 100.0f, 1.0f, "", 0, "Spread", 0.0f)));
		// low-cut (shared)
		addParam("lc", context.params[5].bind(new HallReverbFx.LoCutParam()));
		// high-cut (shared), named "Hi Freq"
		addParam("hiFreq", context.params[6].bind(new HallReverbFx.HiCutParam("Hi Freq")));
		// high gain, -30..0 dB
		addParam("hiGain", context.params[7].bind(new ParamRange(-30.0f, 0.0f, 0.5f, " dB", 1, "Hi Gain", 0.0f)));
	}

	@Override public final String getName() { return "Reverse Reverb"; }
	@Override public final String getCategory() { return "Reverb"; }
	@Override public final String getPresetId() { return "wing_fx_reverse_sm"; }

}
