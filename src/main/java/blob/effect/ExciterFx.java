/*
 * Declares the exciter's seven parameters on consecutive slots 0 to 6 and registers each under a
 * string key with addParam.
 */
package blob.effect;

import blob.ba.ValueFormat;
import blob.ee.ParamRange;
import blob.nh.FloatParam;
import blob.nj.BaseEffect;
import blob.nj.DeviceContext;

public final class ExciterFx extends BaseEffect
{
    public ExciterFx(DeviceContext context) {
        super(context);
    }

    @Override
	public final void defineParams()
	{
		DeviceContext devCon=context;

		{
			// Tune spans 1000 to 10000. formatStep converts the step position with toValue and
			// prints the result as a frequency, not a bare number.
			addParam("tune", devCon.slots[0].bind(new FloatParam(1000,10000,50,"",0,"Tune",0) {
				@Override
				public final String formatStep(float stepf) {
					return ValueFormat.formatFrequency(toValue(stepf));
				}
			}));
		}
		addParam("peak",devCon.slots[1].bind(new MixPresets.NamedPercent("Peak")));
		addParam("zfill",devCon.slots[2].bind(new MixPresets.NamedPercent("Z-Fill")));
		// Timbre is a symmetric range from -50 to 50 in steps of 1.
		addParam("timbre",devCon.slots[3].bind(new ParamRange(-50,50,1,"",0,"Timbre",0)));

		addParam("harmonics",devCon.slots[4].bind(new MixPresets.NamedPercent("Harm")));
		addParam("mix",devCon.slots[5].bind(new MixPresets.NamedPercent("Mix")));

		// Solo is bound as an on/off switch, not as a range.
		addParam("solo",devCon.slots[6].bindSwitch("Solo"));
	}

	@Override
	public final String getName()
	{
		return "Exciter";
	}

    @Override
    public final String getCategory()
    {
        return "Spatial";
    }


    @Override
	public final String getPresetKey() {
		return "wing_fx_exciter_sm";
	}
}
