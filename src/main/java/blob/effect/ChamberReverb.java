/*
 * Registers a chamber reverb's parameters: the shared mix, then fifteen slots, params 0 through
 * 14, each bound and added under a short key. Predelay, damping, both cuts, shape and spread reuse
 * HallReverbFx nested classes, and diffusion comes from RoomReverbFx. The two echo gains are bound
 * to a bare LabelProvider that supplies only a caption. The name, category and preset key are
 * fixed strings.
 */
package blob.effect;

import blob.nj.BaseEffect;
import blob.nj.DeviceContext;
import blob.dv.ParamKeys;
import blob.labels.level.LabelProvider;
import blob.nh.FloatParam;
import blob.ee.ParamRange;

public final class ChamberReverb
    extends BaseEffect
{
    public ChamberReverb(final DeviceContext context) {
        super(context);
    }

    @Override
    public final void defineParams() {
        this.addParam(ParamKeys.MIX, this.context.mix);
        this.addParam("pDly", this.context.params[0].bind(new HallReverbFx.PredelayParam()));
        this.addParam("size", this.context.params[1].bind(new ParamRange(4.0f, 76.0f, 0.5f, "", 1, "SIZE", 0.0f)));
        this.addParam("decay", this.context.params[2].bind(new FloatParam(0.3f, 25.0f, 100.0f, " s", 2, "DECAY", 0.0f)));
        this.addParam("bassMult", this.context.params[3].bind(new FloatParam(0.25f, 4.0f, 100.0f, "", 2, "BASS MULT", 0.0f)));
        this.addParam("damping", this.context.params[4].bind(new HallReverbFx.DampingParam()));
        this.addParam("lc", this.context.params[5].bind(new HallReverbFx.LoCutParam()));
        this.addParam("hi", this.context.params[6].bind(new HallReverbFx.HiCutParam()));
        this.addParam("shape", this.context.params[7].bind(new HallReverbFx.ShapeParam()));
        this.addParam("spread", this.context.params[8].bind(new HallReverbFx.SpreadParam()));
        this.addParam("diff", this.context.params[9].bind(new RoomReverbFx.DiffusionParam()));
        this.addParam("spin", this.context.params[10].bind(new ParamRange(0.0f, 100.0f, 1.0f, "", 0, "SPIN", 0.0f)));
        // Left and right echo times are separate slots, 11 and 12, in ms, and their gains follow
        // in slots 13 and 14.
        this.addParam("echoL", this.context.params[11].bind(new ParamRange(0.0f, 300.0f, 1.0f, " ms", 0, "ECHO L", 0.0f)));
        this.addParam("echoR", this.context.params[12].bind(new ParamRange(0.0f, 300.0f, 1.0f, " ms", 0, "ECHO R", 0.0f)));
        // These two slots get no range here, because bind receives only an object whose getLabel
        // returns the caption. Nothing in this method sets a unit, step or default for them.
        this.addParam("echoGainL", this.context.params[13].bind(new LabelProvider() {
            @Override
            public final String getLabel() {
                return "ECHO L GAIN";
            }
        }));
        this.addParam("echoGainR", this.context.params[14].bind(new LabelProvider() {
            @Override
            public final String getLabel() {
                return "ECHO R GAIN";
            }
        }));
    }

    @Override
    public final String getName() {
        return "Chamber Reverb";
    }

    @Override
    public final String getCategory() {
        return "Reverb";
    }

    @Override
    public final String getPresetKey() {
        return "wing_fx_ambi_sm";
    }
}
