/*
 * Registers the gated reverb's parameters. The context's shared parameter comes first, then nine
 * controls on slots 0 to 8. Several parameter types are reused from HallReverbFx.
 */
package blob.effect;

import blob.dg.ParamBinder;
import blob.dv.ParamKeys;
import blob.nh.FloatParam;
import blob.ee.ParamRange;
import blob.nj.BaseEffect;
import blob.nj.DeviceContext;

public final class GatedReverbFx extends BaseEffect
{
	public GatedReverbFx(DeviceContext context) {
		super(context);
	}

	@Override
	public final void defineParams()
	{
		DeviceContext devCon=context;

		addParam(ParamKeys.SHARED, devCon.sharedParam);

		addParam("pDly", devCon.slots[0].bind(new HallReverbFx.PredelayParam()));

		{
			ParamBinder binder = devCon.slots[2];
			// Decay spans 0.14 to 1 s, narrower than the hall reverb's 0.14 to 5 s. displayDigits
			// must be set before the param is bound.
			FloatParam param = new FloatParam(0.14f, 1, 100, " s", 2, "Decay",0);
			param.displayDigits=3;
			addParam("decay", binder.bind(param));
		}

		// Registration order does not follow slot order: attack uses slot 1 after decay on slot 2,
		// and spread on slot 5 comes before diff on slot 4.
		addParam(ParamKeys.EnvParamKeys.ATTACK,devCon.slots[1].bind(new ParamRange(0, 30, 1, "", 0, "Attack",0)));
        addParam("dens",devCon.slots[3].bind(new ParamRange(1, 50, 1, "", 0, "Density",0)));


		addParam("spread", devCon.slots[5].bind(new ParamRange(0, 100, 1, "", 0, "Spread",0)));
		addParam("diff", devCon.slots[4].bind(new HallReverbFx.DiffusionParam()));


		addParam("lc", devCon.slots[6].bind(new HallReverbFx.LoCutParam()));
		// Uses HiCutParam's labelled constructor, which also sets defaultNorm to 1.
		addParam("hiFreq", devCon.slots[7].bind(new HallReverbFx.HiCutParam("Hi-Shlf Freq")));

		// Shelf gain runs from -30 to 0 dB in 0.5 dB steps, so it never goes above 0 dB.
		addParam("hiGain", devCon.slots[8].bind(new ParamRange(-30, 0, 0.5f, " dB", 1, "Hi-Shlf Gain",0)));
	}

	@Override
	public final String getName()
	{
		return "Gated Reverb";
	}

    @Override
    public final String getCategory()
    {
        return "Reverb";
    }

    @Override
	public final String getPresetKey() {
		return "wing_fx_gated_sm";
	}
}
