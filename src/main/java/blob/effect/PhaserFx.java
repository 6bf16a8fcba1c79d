/*
 * Declares the Phaser effect by binding param slots 0 to 11, in order, to ranges with their own
 * keys, units and step sizes. Unlike several sibling effects it adds no context mix; its own Mix
 * range sits in slot 9 instead. Speed and the envelope times use FloatParam, and the rest use
 * ParamRange.
 */
package blob.effect;

import blob.dv.ParamKeys.EnvParamKeys;
import blob.ee.ParamRange;
import blob.nh.FloatParam;
import blob.nj.BaseEffect;
import blob.nj.DeviceContext;

/**
 * Phaser — 12 params (LFO speed/phase/wave, range, depth, envMod, attack/hold/release, mix,
 * stages, reso).
 */
public final class PhaserFx extends BaseEffect
{
	public PhaserFx(final DeviceContext c) { super(c); }

	@Override public final void defineParams()
	{
		addParam("speed", context.params[0].bind(new FloatParam(0.05f, 5.0f, 200.0f, " Hz", 0, "Speed", 0.0f)));
		addParam("phase", context.params[1].bind(new ParamRange(0.0f, 180.0f, 1.0f, "", 0, "Phase", 0.0f)));
		// Wave is centred on zero and runs from -50 to 50 in whole steps.
		addParam("wave", context.params[2].bind(new ParamRange(-50.0f, 50.0f, 1.0f, "", 0, "Wave", 0.0f)));
		// Range stops at 2 and 98 rather than spanning the full 0..100 %.
		addParam("range", context.params[3].bind(new ParamRange(2.0f, 98.0f, 1.0f, " %", 0, "Range", 0.0f)));
		addParam("depth", context.params[4].bind(new ParamRange(0.0f, 100.0f, 1.0f, " %", 0, "Depth", 0.0f)));
		// Env. Mod is signed: -100..100 % in steps of 1 gives 201 positions.
		addParam("envMod", context.params[5].bind(new ParamRange(-100.0f, 100.0f, 1.0f, " %", 0, "Env. Mod", 0.0f)));
		// envelope attack
		addParam(EnvParamKeys.ATTACK, context.params[6].bind(new FloatParam(10.0f, 1000.0f, 200.0f, " ms", 0, "Attack", 0.0f)));
		// envelope hold
		addParam(EnvParamKeys.HOLD, context.params[7].bind(new FloatParam(10.0f, 2000.0f, 200.0f, " ms", 0, "Hold", 0.0f)));
		// envelope release
		addParam(EnvParamKeys.RELEASE, context.params[8].bind(new FloatParam(10.0f, 1000.0f, 200.0f, " ms", 0, "Release", 0.0f)));
		// dry/wet
		addParam("mix", context.params[9].bind(new ParamRange(0.0f, 100.0f, 1.0f, " %", 0, "Mix", 0.0f)));
		// stage count
		addParam("stages", context.params[10].bind(new ParamRange(2.0f, 12.0f, 1.0f, "", 0, "Stages", 0.0f)));
		// resonance
		addParam("reso", context.params[11].bind(new ParamRange(0.0f, 80.0f, 1.0f, "", 0, "Reso.", 0.0f)));
	}

	/**
	 * The display name, category and preset id are constant strings.
	 */
	@Override public final String getName() { return "Phaser"; }
	@Override public final String getCategory() { return "Modulation"; }
	@Override public final String getPresetId() { return "wing_fx_phaser_sm"; }
}
