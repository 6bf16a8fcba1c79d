/*
 * Registers a clean amp's five tone controls on slots 0 to 4, each a RackAmpFx.NamedParam that
 * differs only in its label. Two labelled switches, bright and cab sim, follow on slots 5 and 6.
 */
package blob.effect;

import blob.nj.BaseEffect;
import blob.nj.DeviceContext;

public final class JazzCleanAmpFx extends BaseEffect
{
	public JazzCleanAmpFx(DeviceContext context) {
		super(context);
	}

	@Override
	public final void defineParams()
	{
		final DeviceContext devCon=context;

				addParam("volume",devCon.slots[0]
					.bind(new RackAmpFx.NamedParam("Volume")));

				addParam("bass",devCon.slots[1]
					.bind(new RackAmpFx.NamedParam("Bass")));

				addParam("middle",devCon.slots[2]
					.bind(new RackAmpFx.NamedParam("Middle")));

				addParam("treble",devCon.slots[3]
					.bind(new RackAmpFx.NamedParam("Treble")));

				addParam("outGain",devCon.slots[4]
					.bind(new RackAmpFx.NamedParam("Output")));


				// The switches are bound with bindSwitch and take only a label, unlike the ranged
				// controls above.
				addParam("bright",devCon.slots[5]
						.bindSwitch("Bright"));

				addParam("cabSim",devCon.slots[6]
						.bindSwitch("Cab Sim"));
	}

	@Override
	public final String getName()
	{
		return "Jazz Clean Amp";
	}

    @Override
    public final String getCategory()
    {
        return "Guitar";
    }

    @Override
	public final String getPresetKey() {
		return "wing_fx_jazzc_sm";
	}
}
