/*
 * Registers a plate reverb's mix and four slots: predelay in ms, decay in seconds, a low cut from
 * HallReverbFx, and a color value. The name, category and preset key are fixed strings.
 */
package blob.effect;

import blob.nj.BaseEffect;
import blob.nj.DeviceContext;
import blob.dv.ParamKeys;
import blob.nh.FloatParam;
import blob.ee.ParamRange;

public final class VintagePlateReverb
    extends BaseEffect
{
    public VintagePlateReverb(final DeviceContext context) {
        super(context);
    }

    @Override
    public final void defineParams() {
        this.addParam(ParamKeys.MIX, this.context.mix);
        this.addParam("pDly", this.context.params[0].bind(new ParamRange(0.0f, 250.0f, 1.0f, " ms", 0, "PRE DLY", 0.0f)));
        final FloatParam floatParam;
        (floatParam = new FloatParam(1.0f, 6.0f, 100.0f, " s", 2, "DECAY", 0.0f)).precision = 3;
        this.addParam("decay", this.context.params[1].bind(floatParam));
        this.addParam("lc", this.context.params[2].bind(new HallReverbFx.LoCutParam()));
        this.addParam("color", this.context.params[3].bind(new ParamRange(-20.0f, 20.0f, 1.0f, "", 0, "COLOR", 0.0f)));
    }

    @Override
    public final String getName() {
        return "Vintage Plate";
    }

    @Override
    public final String getCategory() {
        return "Reverb";
    }

    @Override
    public final String getPresetKey() {
        return "wing_fx_v-plate_sm";
    }
}
