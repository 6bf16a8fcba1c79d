/*
 * Registers the hall reverb's parameters on slots 0 to 10, after the context's shared parameter,
 * and defines the parameter types it uses as public nested classes. GatedReverbFx reuses several
 * of them. The lo-cut, hi-cut and damping types print values as frequencies through toValue. The
 * rest are ParamRange subclasses whose limits and step are fixed in their constructors.
 */
package blob.effect;

import blob.ba.ValueFormat;
import blob.dg.ParamBinder;
import blob.dv.ParamKeys;
import blob.nh.FloatParam;
import blob.ee.ParamRange;
import blob.nj.BaseEffect;
import blob.nj.DeviceContext;

public final class HallReverbFx extends BaseEffect
{
    public HallReverbFx(DeviceContext context) {
        super(context);
    }

	@Override
	public final void defineParams()
	{
		DeviceContext devCon=context;

		addParam(ParamKeys.SHARED, devCon.sharedParam);


		addParam("pDly", devCon.slots[0].bind(new PredelayParam()));

        addParam("size", devCon.slots[1].bind(new ParamRange(2, 100, 1, "", 0, "Size",0)));

		{
			ParamBinder binder = devCon.slots[2];
			// Decay spans 0.2 to 5 s. As in the gated reverb, displayDigits is set before binding.
			FloatParam param = new FloatParam(0.2f, 5f, 100, " s", 2, "Decay",0);
			param.displayDigits=3;
			addParam("decay", binder.bind(param));
		}
		// The bass multiplier ranges from 0.5 to 2.
		addParam("bassMult", devCon.slots[3].bind(new FloatParam(0.5f, 2, 50, "", 1, "Bass Mult.",0)));

		addParam("damping", devCon.slots[4].bind(new DampingParam()));

		addParam("lc", devCon.slots[5].bind(new LoCutParam()));
		addParam("hi", devCon.slots[6].bind(new HiCutParam()));

		addParam("shape", devCon.slots[7].bind(new ShapeParam()));
		addParam("spread", devCon.slots[8].bind(new SpreadParam()));
		addParam("diff", devCon.slots[9].bind(new DiffusionParam()));
		addParam("modSpd", devCon.slots[10].bind(new ModSpeedParam()));
	}

	@Override
	public final String getName()
	{
		return "Hall Reverb";
	}

    @Override
    public final String getCategory()
    {
        return "Reverb";
    }

    @Override
	public final String getPresetKey() {
		return "wing_fx_ambi_sm";
	}

	/**
	 * Predelay runs from 0 to 200 ms in 1 ms steps. The gated reverb uses it too.
	 */
	public static final class PredelayParam extends ParamRange
	{
		public PredelayParam() {
			super(0, 200, 1, " ms", 0, "Predelay", 0);
		}
	}

	/**
	 * Lo-cut spans 20 to 400. The labelled constructor lets another effect reuse it under its own
	 * name.
	 */
	public static final class LoCutParam extends FloatParam
	{
		public LoCutParam() {
			this("Lo-Cut");
		}

		public LoCutParam(String name) {
			super(20, 400, 50, name);
		}

		@Override
		public final String formatStep(float stepf)
		{
			return ValueFormat.formatFrequency(toValue(stepf));
		}

		@Override
		public final String format(float value){
			// format hands its argument to formatStep, so it goes through toValue exactly as a
			// step position would.
			return formatStep(value);
		}
	}

	public static final class HiCutParam extends FloatParam
	{
		public HiCutParam() {
			this("Hi-Cut");
		}

		public HiCutParam(String name) {
			// Hi-cut spans 200 to 20000.
			super(200, 20000, 50, name);
			// Defaults to the top of the range so the filter starts fully open, named copies too.
			defaultNorm=1;

		}

		@Override
		public final String formatStep(float stepf)
		{
			return ValueFormat.formatFrequency(toValue(stepf));
		}

		@Override
		public final String format(float value){
			return formatStep(value);
		}
	}

	public static final class DampingParam extends FloatParam
	{
		public DampingParam() {
			// Damping spans 1000 to 20000 and is shown as a frequency. Unlike the cut filters, it
			// has no labelled constructor.
			super(1000, 20000, 50, "Damping");
		}

		@Override
		public final String formatStep(float stepf)
		{
			return ValueFormat.formatFrequency(toValue(stepf));
		}

		@Override
		public final String format(float value){
			return formatStep(value);
		}
	}

	public static final class DiffusionParam extends ParamRange
	{
		public DiffusionParam() {
			super(1, 30, 1, "", 0, "Diffusion", 0);
		}
	}

	public static final class SpreadParam extends ParamRange
	{
		public SpreadParam() {
			super(0, 50, 1, "", 0, "Spread", 0);
		}
	}

	public static final class ShapeParam extends ParamRange
	{
		public ShapeParam() {
			// Shape spans 0 to 250 in steps of 5.
			super(0, 250, 5, "", 0, "Shape", 0);
		}
	}

	public static final class ModSpeedParam extends ParamRange
	{
		public ModSpeedParam() {
			super(0, 100, 1, "", 0, "Mod speed", 0);
		}
	}
}
