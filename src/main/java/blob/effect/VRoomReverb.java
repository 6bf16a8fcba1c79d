/*
 * Registers a reverb's parameters: the shared mix, then thirteen slots, params 0 through 12, bound
 * to ranges, percentages or switches and added under short keys. Predelay and both cuts reuse
 * HallReverbFx classes, and the early-reflection level reuses MixPresets.NamedPercent. Freeze and
 * add are plain switches. The name, category and preset key are fixed strings.
 */
package blob.effect;

import blob.nj.BaseEffect;
import blob.nj.DeviceContext;
import blob.dv.ParamKeys;
import blob.nh.FloatParam;
import blob.ee.ParamRange;

public final class VRoomReverb
    extends BaseEffect
{
    public VRoomReverb(final DeviceContext context) {
        super(context);
    }

    @Override
    public final void defineParams() {
        this.addParam(ParamKeys.MIX, this.context.mix);
        this.addParam("pDly", this.context.params[0].bind(new HallReverbFx.PredelayParam()));
        this.addParam("size", this.context.params[1].bind(new ParamRange(1.0f, 50.0f, 1.0f, "", 0, "Size", 0.0f)));
        final FloatParam floatParam;
        (floatParam = new FloatParam(0.1f, 20.0f, 100.0f, " s", 2, "Decay", 0.0f)).precision = 3;
        this.addParam("decay", this.context.params[2].bind(floatParam));
        this.addParam("dens", this.context.params[3].bind(new ParamRange(1.0f, 30.0f, 1.0f, "", 0, "Density", 0.0f)));
        this.addParam("erLevel", this.context.params[4].bind(new MixPresets.NamedPercent("Er. Level")));
        this.addParam("loMult", this.context.params[5].bind(new FloatParam(0.1f, 10.0f, 100.0f, "", 2, "Lo Mult.", 0.0f)));
        this.addParam("hiMult", this.context.params[6].bind(new FloatParam(0.1f, 10.0f, 100.0f, "", 2, "Hi Mult.", 0.0f)));
        this.addParam("lc", this.context.params[7].bind(new HallReverbFx.LoCutParam()));
        this.addParam("hi", this.context.params[8].bind(new HallReverbFx.HiCutParam()));
        this.addParam("freeze", this.context.params[9].bindSwitch("Freeze"));
        // Left and right early-reflection times are independent slots, 10 and 11, both in ms.
        this.addParam("erLeft", this.context.params[10].bind(new ParamRange(0.0f, 200.0f, 1.0f, " ms", 0, "ER Left", 0.0f)));
        this.addParam("erRight", this.context.params[11].bind(new ParamRange(0.0f, 200.0f, 1.0f, " ms", 0, "ER Right", 0.0f)));
        this.addParam("add", this.context.params[12].bindSwitch("Add"));
    }

    @Override
    public final String getName() {
        return "V-ROOM";
    }

    @Override
    public final String getCategory() {
        return "Reverb";
    }

    @Override
    public final String getPresetKey() {
        return "wing_fx_v-room_sm";
    }
}
