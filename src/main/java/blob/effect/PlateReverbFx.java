package blob.effect;

import blob.dv.ParamKeys;
import blob.dv.ParamKeys.EnvParamKeys;
import blob.ee.ParamRange;
import blob.nh.FloatParam;
import blob.nj.BaseEffect;
import blob.nj.DeviceContext;

/**
 * Plate Reverb — mix plus 15 params (preDly, size, decay, bassMult, damping, lc, hi, attack,
 * spread, diffusion, spin, echoL, echoR, feedL, feedR).
 */
public final class PlateReverbFx extends BaseEffect
{
	/**
	 * Mix comes from context.mix, and the 15 further params occupy indices 0..14.
	 */
	public PlateReverbFx(final DeviceContext c) { super(c); }

	@Override public final void defineParams()
	{
		// dry/wet
		addParam(ParamKeys.MIX, context.mix);
		// pre-delay (shared)
		addParam("pDly", context.params[0].bind(new HallReverbFx.PredelayParam()));
		// size in metres, 1 display digit
		addParam("size", context.params[1].bind(new ParamRange(4.0f, 76.0f, 0.5f, "m", 1, "Size", 0.0f)));
		// decay, 3 display digits
		final var dc = new FloatParam(0.3f, 25.0f, 100.0f, " s", 2, "Decay", 0.0f);
		// Set after construction, so the three display digits override the 2 passed in the
		// constructor.
		dc.displayDigits = 3;
		// Decay uses 0.3..25 s, the same as Room Reverb.
		addParam("decay", context.params[2].bind(dc));
		// bass multiplier
		addParam("bassMult", context.params[3].bind(new FloatParam(0.25f, 4.0f, 100.0f, "", 2, "Bass Mult.", 0.0f)));
		// damping (shared)
		addParam("damping", context.params[4].bind(new HallReverbFx.DampingParam()));
		// low-cut (shared)
		addParam("lc", context.params[5].bind(new HallReverbFx.LoCutParam()));
		// high-cut (shared)
		addParam("hi", context.params[6].bind(new HallReverbFx.HiCutParam()));
		// attack, as a percentage
		addParam(EnvParamKeys.ATTACK, context.params[7].bind(new MixPresets.NamedPercent("Attack")));
		// stereo spread (shared)
		addParam("spread", context.params[8].bind(new HallReverbFx.SpreadParam()));
		// diffusion
		addParam("diff", context.params[9].bind(new RoomReverbFx.DiffusionParam()));
		// Spin is a bare 0..100 value without a unit.
		addParam("spin", context.params[10].bind(new ParamRange(0.0f, 100.0f, 1.0f, "", 0, "Spin", 0.0f)));
		// echo L/R (shared with room)
		addParam("echoL", context.params[11].bind(new RoomReverbFx.EchoParam("Echo L")));
		// Echo L/R use the 0..1200 ms fader defined in RoomReverbFx.
		addParam("echoR", context.params[12].bind(new RoomReverbFx.EchoParam("Echo R")));
		// feed L/R (shared with room)
		addParam("feedL", context.params[13].bind(new RoomReverbFx.FeedParam("Feed L")));
		// Feed L/R use the bipolar -100..100 % fader defined in RoomReverbFx.
		addParam("feedR", context.params[14].bind(new RoomReverbFx.FeedParam("Feed R")));
	}

	@Override public final String getName() { return "Plate Reverb"; }
	@Override public final String getCategory() { return "Reverb"; }
	/**
	 * This preset id is the same as Ambience's and Room Reverb's.
	 */
	@Override public final String getPresetId() { return "wing_fx_ambi_sm"; }
}
