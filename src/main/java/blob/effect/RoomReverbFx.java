package blob.effect;

import blob.dv.ParamKeys;
import blob.ee.ParamRange;
import blob.nh.FloatParam;
import blob.nj.BaseEffect;
import blob.nj.DeviceContext;

/**
 * Room Reverb — mix plus 15 params: Pre-Delay, Size, Decay, Bass Multiplier, Damping, Low Cut,
 * High Cut, Shape, Spread, Diffusion, Spin, Echo Left/Right, Feed Left/Right.
 */
public final class RoomReverbFx extends BaseEffect
{
	/**
	 * Mix comes from context.mix, and the 15 further params occupy indices 0..14.
	 */
	public RoomReverbFx(final DeviceContext c) { super(c); }

	@Override public final void defineParams()
	{
		// dry/wet
		addParam(ParamKeys.MIX, context.mix);
		// pre-delay (shared)
		addParam("pDly", context.params[0].bind(new HallReverbFx.PredelayParam()));
		// size in metres, 1 display digit
		addParam("size", context.params[1].bind(new ParamRange(4.0f, 76.0f, 0.5f, "m", 1, "Size", 0.0f)));
		// decay, 0.3..25 s, 3 display digits
		final var dc = new FloatParam(0.3f, 25.0f, 100.0f, " s", 2, "Decay", 0.0f);
		// Set after construction, so the three display digits override the 2 passed in the
		// constructor.
		dc.displayDigits = 3;
		addParam("decay", context.params[2].bind(dc));
		// bass multiplier, 0.25..4, 2 display digits
		addParam("bassMult", context.params[3].bind(new FloatParam(0.25f, 4.0f, 100.0f, "", 2, "Bass Mult.", 0.0f)));
		// damping (shared)
		addParam("damping", context.params[4].bind(new HallReverbFx.DampingParam()));
		// low-cut (shared)
		addParam("lc", context.params[5].bind(new HallReverbFx.LoCutParam()));
		// high-cut (shared)
		addParam("hi", context.params[6].bind(new HallReverbFx.HiCutParam()));
		// shape (shared)
		addParam("shape", context.params[7].bind(new HallReverbFx.ShapeParam()));
		// stereo spread (shared)
		addParam("spread", context.params[8].bind(new HallReverbFx.SpreadParam()));
		// diffusion
		addParam("diff", context.params[9].bind(new DiffusionParam()));
		// Spin is a bare 0..100 value without a unit.
		addParam("spin", context.params[10].bind(new ParamRange(0.0f, 100.0f, 1.0f, "", 0, "Spin", 0.0f)));
		// echo L/R and feed L/R
		addParam("echoL", context.params[11].bind(new EchoParam("Echo L")));
		addParam("echoR", context.params[12].bind(new EchoParam("Echo R")));
		addParam("feedL", context.params[13].bind(new FeedParam("Feed L")));
		addParam("feedR", context.params[14].bind(new FeedParam("Feed R")));
	}

	/** The -100..100 % feed fader, shared by room/plate. */
	public static final class FeedParam extends ParamRange
	{
		/**
		 * Bipolar -100..100 %, and the last argument is 0.5 rather than 0.
		 */
		public FeedParam(final String name) { super(-100.0f, 100.0f, 1.0f, " %", 0, name, 0.5f); }
	}

	/** The 0..1200 ms echo fader, shared by room/plate. */
	public static final class EchoParam extends ParamRange
	{
		/**
		 * Range 0..1200 ms in 1 ms steps.
		 */
		public EchoParam(final String name) { super(0.0f, 1200.0f, 1.0f, " ms", 0, name, 0.0f); }
	}

	/** The 0..100 diffusion fader, shared by room/plate. */
	public static final class DiffusionParam extends ParamRange
	{
		/**
		 * The label is all caps, unlike the other parameter names.
		 */
		public DiffusionParam() { super(0.0f, 100.0f, 1.0f, "", 0, "DIFFUSION", 0.0f); }
	}

	@Override public final String getName() { return "Room Reverb"; }
	@Override public final String getCategory() { return "Reverb"; }
	/**
	 * This preset id is the same as Ambience's and Plate's.
	 */
	@Override public final String getPresetId() { return "wing_fx_ambi_sm"; }
}
