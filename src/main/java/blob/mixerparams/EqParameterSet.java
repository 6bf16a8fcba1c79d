/*
 * Supplies the value ranges and option lists for the EQ, trim, pan, level and delay controls of a
 * mixer model. The constructor fills the inherited slopes map with tap and type option lists plus
 * a Q curve, then records itself in instance. Each range method builds a new scaling object on
 * every call, and a range with no control here is returned as null.
 */
package blob.mixerparams;

import blob.sections.SectionScaling;
import blob.sections.TypeOption;
import blob.grid.TapOption;
import blob.ee.ParamRange;

public final class EqParameterSet extends blob.parameters.ParameterSet implements SectionScaling
{
	public
	EqParameterSet(final blob.mixermodel.MixerModel<?> host)
	{
		super(host);
		this.slopes.put("sndTap", new blob.options.SlopeSpec("Tap", new TapOption[]{ TapOption.of(4, 1), TapOption.of(5, 0) }));
		this.slopes.put("hbT", new blob.options.SlopeSpec("Type", new blob.options.SlopeOption[]{ TypeOption.of(0, 0), TypeOption.of(5, 1), TypeOption.of(12, 2) }));
		this.slopes.put("lbT", new blob.options.SlopeSpec("Type", new blob.options.SlopeOption[]{ TypeOption.of(0, 0), TypeOption.of(4, 1) }));
		this.slopes.put("lblcT", new blob.options.SlopeSpec("Type", new blob.options.SlopeOption[]{ TypeOption.of(0, 0), TypeOption.of(4, 1), TypeOption.of(8, 2) }));
		this.slopes.put("sq", new ResonanceCurveRange());
		// Publishes the set through the inherited instance field only after slopes is filled, so a
		// later construction replaces the earlier one.
		instance = this;
	}

	/**
	 * No section is shifted: every section and channel gets offset 0.
	 */
	@Override
	public final int offset(final blob.sections.Section p, final int c) { return 0; }

	// Modes 4 and 5 scale with the value, every other mode keeps full size
	@Override
	public final float
	scale(final int m, final blob.sections.Section p, final int c, final float f)
	{
		// In modes 4 and 5 the size grows linearly with f, so f = 0 gives 0.5, f = 5 gives 1.0 and
		// f = 10 gives 1.5; nothing clamps f, so f = -5 gives 0.
		if(m == 4 || m == 5)
			return 0.5f + 0.1f*f;
		else
			return 1;
	}

	/**
	 * Dynamics, gate, send, return and effect ranges all return null, so callers get no range for
	 * those controls.
	 */
	@Override public final blob.scaling.ValueScaling thresholdRange() { return null; }
	@Override public final blob.scaling.ValueScaling ratioRange() { return null; }
	/**
	 * The delay range runs from 0 to 1000 with an ms suffix and the label Delay, wrapped with
	 * precision 2.
	 */
	@Override public final blob.scaling.ValueScaling delayRange() { return new blob.precision.DecimalParam(new ParamRange(0, 1_000, .02f, " ms", 2, "Delay", .0f), 2); }
	@Override public final blob.scaling.ValueScaling attackRange() { return null; }
	@Override public final blob.scaling.ValueScaling releaseRange() { return null; }
	@Override public final blob.scaling.ValueScaling panRange()
	{
		// Pan runs from -63 to 63 with no unit; width is set after construction because the
		// constructor takes no width argument.
		ParamRange p = new ParamRange(-63, 63, 1, "", 0, "Pan", .5f);
		p.width = 8;
		return p;
	}
	@Override public final blob.scaling.ValueScaling kneeRange() { return null; }
	@Override public final blob.scaling.ValueScaling makeupRange() { return null; }
	@Override public final blob.scaling.ValueScaling gateThresholdRange() { return null; }
	@Override public final blob.scaling.ValueScaling gateDepthRange() { return null; }
	@Override public final blob.scaling.ValueScaling gateAttackRange() { return null; }
	@Override public final blob.scaling.ValueScaling gateHoldRange() { return null; }
	@Override public final blob.scaling.ValueScaling gateReleaseRange() { return null; }
	@Override public final blob.scaling.ValueScaling sendRange() { return null; }
	@Override public final blob.scaling.ValueScaling returnRange() { return null; }
	@Override public final blob.scaling.ValueScaling mixRange() { return null; }
	@Override public final blob.scaling.ValueScaling widthRange() { return null; }
	@Override public final blob.scaling.ValueScaling feedbackRange() { return null; }
	@Override public final blob.scaling.ValueScaling modulationRange() { return null; }
	/**
	 * Level uses the segmented fader curve, built anew on each call.
	 */
	@Override public final blob.scaling.ValueScaling levelRange() { return new LevelRange(); }
	@Override public final blob.scaling.ValueScaling lowcutRange()
	{
		// Lowcut reuses the logarithmic scale, but tops out at 600 with 59 divisions instead of
		// the default 20000 with 120.
		final FrequencyRange range = new FrequencyRange(600, 59);
		range.label = "Lowcut";
		return range;
	}
	@Override public final blob.scaling.ValueScaling frequencyRange()
	{
		final FrequencyRange range = new FrequencyRange();
		range.label = "Freq";
		return range;
	}
	/**
	 * Gain is symmetric around 0, from -18 to 18 with a dB suffix, and is wrapped to show one
	 * decimal.
	 */
	@Override public final blob.scaling.ValueScaling gainRange() { return new blob.precision.DecimalParam(new ParamRange(-18, 18, 0.5f, " dB", 1, "Gain", .5f), 1); }
	@Override public final blob.scaling.ValueScaling qRange() { return new ResonanceRange(); }
	/**
	 * The last argument 0.8f equals where 0 dB falls in the -96 to 24 span, (0 + 96) / 120, just
	 * as 0.5f is the midpoint for gain and pan.
	 */
	@Override public final blob.scaling.ValueScaling trimRange() { return new blob.precision.DecimalParam(new ParamRange(-96, 24, 1, " dB", 0, "Trim", 0.8f), 1); }
}
