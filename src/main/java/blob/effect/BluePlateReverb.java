/*
 * Registers a plate reverb's parameters on the device context: the shared mix first, then eleven
 * value slots, params 0 through 10, each bound and added under a short key. Predelay, damping,
 * both cuts and diffusion come from nested classes of HallReverbFx; the other ranges are built
 * inline. The name, category and preset key are fixed strings.
 */
package blob.effect;

import blob.nj.BaseEffect;
import blob.nj.DeviceContext;
import blob.dv.ParamKeys;
import blob.nh.FloatParam;
import blob.ee.ParamRange;

public final class BluePlateReverb
    extends BaseEffect
{
    public BluePlateReverb(final DeviceContext context) {
        super(context);
    }

    @Override
    public final void defineParams() {
        this.addParam(ParamKeys.MIX, this.context.mix);
        this.addParam("pDly", this.context.params[0].bind(new HallReverbFx.PredelayParam()));
        this.addParam("size", this.context.params[1].bind(new ParamRange(2.0f, 100.0f, 1.0f, "", 0, "Size", 0.49f)));
        final FloatParam floatParam;
        (floatParam = new FloatParam(0.2f, 5.0f, 100.0f, " s", 2, "Decay", 0.0f)).precision = 2;
        this.addParam("decay", this.context.params[2].bind(floatParam));
        this.addParam("bassMult", this.context.params[3].bind(new FloatParam(0.5f, 2.0f, 50.0f, "", 2, "Bass mult", 0.0f)));
        this.addParam("damping", this.context.params[4].bind(new HallReverbFx.DampingParam()));
        this.addParam("lc", this.context.params[5].bind(new HallReverbFx.LoCutParam()));
        this.addParam("hi", this.context.params[6].bind(new HallReverbFx.HiCutParam()));
        this.addParam("xOver", this.context.params[7].bind(new FloatParam(20.0f, 500.0f, 50.0f, " Hz", 0, "X-Over", 0.0f)));
        this.addParam("modDepth", this.context.params[8].bind(new ParamRange(1.0f, 50.0f, 1.0f, "", 0, "Mod depth", 0.0f)));
        this.addParam("modSpeed", this.context.params[9].bind(new ParamRange(0.0f, 100.0f, 1.0f, "", 0, "Mod speed", 0.0f)));
        this.addParam("diff", this.context.params[10].bind(new HallReverbFx.DiffusionParam()));
    }

    @Override
    public final String getName() {
        return "Blue Plate";
    }

    @Override
    public final String getCategory() {
        return "Reverb";
    }

    @Override
    public final String getPresetKey() {
        return "wing_fx_bplate_sm";
    }
}
