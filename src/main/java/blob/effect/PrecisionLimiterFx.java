package blob.effect;

import blob.dd.SharedState;
import blob.dv.ParamKeys;
import blob.dv.ParamKeys.EnvParamKeys;
import blob.ee.DbScale;
import blob.ee.ParamRange;
import blob.nh.FloatParam;
import blob.nj.BaseEffect;
import blob.nj.DeviceContext;

/**
 * Precision Limiter — Input, Output, Squeeze, Knee, auto gain, Attack and Release, bound from a
 * configurable starting param index. Both shared states use one dB scale.
 */
public final class PrecisionLimiterFx extends BaseEffect
{
	/** Maps a 0..100 value to 0..-10 dB. */
	static final class SqueezeDbScale implements DbScale
	{
		/**
		 * Only instantiated inside this class.
		 */
		private SqueezeDbScale() {}

		/**
		 * Worked example: 100 gives -10 dB, 50 gives -5 dB and 0 gives 0 dB.
		 */
		@Override public final float toDb(final float v) { return v / -10.0f; }
	}

	/**
	 * Both states are assigned only in defineParams, so they are null until that method runs.
	 */
	public SharedState leftState, rightState;
	private final int param0;

	/** param0: index of the block's first param. */
	public PrecisionLimiterFx(final DeviceContext c, final int param0)
	{
		super(c);
		// Lets the same seven-param block be placed anywhere within the params array.
		this.param0 = param0;
	}

	@Override public final void defineParams()
	{
		leftState = context.getState(0);
		// Shared state slots 0 and 1 are taken as left and right.
		rightState = context.getState(1);
		leftState.scale = new SqueezeDbScale();
		// Both channels share one scale instance, so there is never a mismatch between them.
		rightState.scale = leftState.scale;

		// Input: 0..18 dB in 0.25 dB steps.
		addParam(EnvParamKeys.INPUT, context.params[param0].bind(new ParamRange(0.0f, 18.0f, 0.25f, " dB", 1, "Input", 0.0f)));
		// Output: -18..0 dB in 0.25 dB steps.
		addParam(ParamKeys.OUTPUT, context.params[param0 + 1].bind(new ParamRange(-18.0f, 0.0f, 0.25f, " dB", 1, "Output", 0.0f)));
		// Squeeze: 0..100.
		addParam("squeeze", context.params[param0 + 2].bind(new ParamRange(0.0f, 100.0f, 1.0f, "", 0, "Squeeze", 0.0f)));
		// Knee: 0..10.
		addParam(EnvParamKeys.KNEE, context.params[param0 + 3].bind(new ParamRange(0.0f, 10.0f, 1.0f, "", 0, "Knee", 0.0f)));
		// auto gain (a switch)
		addParam("autoGain", context.params[param0 + 4].bindToggle("Auto gain"));
		// Attack: 0.05..1 ms.
		addParam(EnvParamKeys.ATTACK, context.params[param0 + 5].bind(new ParamRange(0.05f, 1.0f, 0.01f, " ms", 2, "Attack", 0.0f)));
		// Release: 20..2000 ms.
		addParam(EnvParamKeys.RELEASE, context.params[param0 + 6].bind(new FloatParam(20.0f, 2000.0f, 100.0f, " ms", 0, "Release", 0.0f)));
	}

	@Override public final String getName() { return "Precision Limiter"; }
	@Override public final String getCategory() { return "Dynamics"; }
	@Override public final String getPresetId() { return "wing_fx_limiter_sm"; }
}
