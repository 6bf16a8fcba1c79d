package blob.effect;

import blob.ba.ValueFormat;
import blob.dv.ParamKeys.EnvParamKeys;
import blob.ee.ParamRange;
import blob.nh.FloatParam;
import blob.nj.BaseEffect;
import blob.nj.DeviceContext;

/**
 * Mood Filter — an LP/HP/BP/notch filter with envelope and LFO controls. 14 params.
 */
public final class MoodFilterFx extends BaseEffect
{
	/**
	 * Takes the device context whose params array and shared states every parameter below is bound
	 * to.
	 */
	public MoodFilterFx(final DeviceContext c) { super(c); }

	@Override public final void defineParams()
	{
		// base cutoff frequency, shown through the shared value formatter
		addParam("base", context.params[0].bind(new FloatParam(20.0f, 15000.0f, 100.0f, "", 0, "Base", 0.0f)
		{
			// Shows the plain frequency rather than the raw control position, since toValue is
			// applied before the shared formatter.
			@Override public final String format(final float p) { return ValueFormat.formatFrequency(toValue(p)); }
		}));
		// filter type
		addParam("type", context.params[1].bindChoices(
				new String[] {"LP", "HP", "BP", "NOTCH"}, "Type", 0.0f));
		// 12 or 24
		addParam("slope", context.params[2].bindChoices(
				new String[] {"12", "24"}, "Slope", 0.0f));
		// Resonance and drive reuse the Rack Amp 0..10 fader in 0.1 steps.
		addParam("reso", context.params[3].bind(new RackAmpFx.NamedParam("Reso")));
		addParam("drive", context.params[4].bind(new RackAmpFx.NamedParam("Drive")));
		// Env reuses the room/plate feed fader, so it runs -100..100 % and is centred.
		addParam("env", context.params[5].bind(new RoomReverbFx.FeedParam("Env")));
		// envelope attack / hold / release
		addParam(EnvParamKeys.ATTACK, context.params[6].bind(new FloatParam(10.0f, 250.0f, 100.0f, " ms", 0, "Attack", 0.0f)));
		// Hold starts at 1 ms while attack and release start at 10 ms.
		addParam(EnvParamKeys.HOLD, context.params[7].bind(new FloatParam(1.0f, 500.0f, 100.0f, " ms", 0, "Hold", 0.0f)));
		addParam(EnvParamKeys.RELEASE, context.params[8].bind(new FloatParam(10.0f, 500.0f, 100.0f, " ms", 0, "Release", 0.0f)));
		// Mix and LFO depth are bound to params 9 and 10, so the indices stay contiguous from 0 to
		// 13.
		addParam("mix", context.params[9].bind(new MixPresets.NamedPercent("Mix")));
		addParam("lfo", context.params[10].bind(new MixPresets.NamedPercent("LFO")));
		// LFO rate, 2 display digits
		addParam("speed", context.params[11].bind(new FloatParam(0.05f, 20.0f, 300.0f, " Hz", 2, "Speed", 0.0f)));
		// LFO phase offset
		addParam("phase", context.params[12].bind(new ParamRange(0.0f, 180.0f, 1.0f, "", 0, "Phase", 0.0f)));
		// LFO shape
		addParam("lfoWave", context.params[13].bindChoices(
				new String[] {"TRI", "SIN", "SAW+", "SAW-", "RMP", "SQU", "RND"}, "LFO Wave", 0.0f));
	}

	@Override public final String getName() { return "Mood Filter"; }
	@Override public final String getCategory() { return "Filter"; }
	@Override public final String getPresetId() { return "wing_fx_mood_sm"; }
}
