/*
 * Registers a reverb's mix and nine slots, params 0 through 8. They cover predelay, decay, low and
 * high multipliers, modulation, low cut, high cut, and two switches for output and transformer.
 * Most ranges are built inline. The high cut is an anonymous FloatParam that formats its text
 * through ValueFormat.formatFrequency. The name, category and preset key are fixed strings.
 */
package blob.effect;

import blob.ba.ValueFormat;
import blob.nj.BaseEffect;
import blob.nj.DeviceContext;
import blob.dv.ParamKeys;
import blob.nh.FloatParam;
import blob.ee.ParamRange;

public final class VintageReverb
    extends BaseEffect
{
    public VintageReverb(final DeviceContext context) {
        super(context);
    }

    @Override
    public final void defineParams() {
        this.addParam(ParamKeys.MIX, this.context.mix);
        this.addParam("pDly", this.context.params[0].bind(new ParamRange(0.0f, 120.0f, 1.0f, " ms", 0, "Predelay", 0.0f)));
        final ParamRange paramRange;
        (paramRange = new ParamRange(0.4f, 4.5f, 0.05f, " s", 2, "Decay", 0.0f)).precision = 3;
        this.addParam("decay", this.context.params[1].bind(paramRange));
        this.addParam("loMult", this.context.params[2].bind(new FloatParam(0.5f, 2.0f, 50.0f, "", 2, "Lo multi", 0.0f)));
        this.addParam("hiMult", this.context.params[3].bind(new FloatParam(0.25f, 0.67f, 50.0f, "", 2, "Hi multi", 0.0f)));
        this.addParam("modSpd", this.context.params[4].bind(new ParamRange(0.0f, 100.0f, 1.0f, " %", 0, "Modulate", 0.0f)));
        this.addParam("lc", this.context.params[5].bind(new HallReverbFx.LoCutParam()));
        // The hi-cut value is shown through the Hz formatter. It applies toValue first, so the
        // text shows the scaled value, not the raw one.
        this.addParam("hi", this.context.params[6].bind(new FloatParam(5000.0f, 20000.0f, 30.0f, "", 0, "Hi-Cut", 0.0f) {
            @Override
            public final String formatValue(final float n) {
                return ValueFormat.formatFrequency(this.toValue(n));
            }
        }));
        // Output and transformer are on/off switches in slots 7 and 8.
        this.addParam("out", this.context.params[7].bindSwitch("OUTPUT"));
        this.addParam("trans", this.context.params[8].bindSwitch("TRANSFORMER"));
    }

    @Override
    public final String getName() {
        return "Vintage Reverb";
    }

    @Override
    public final String getCategory() {
        return "Reverb";
    }

    @Override
    public final String getPresetKey() {
        return "wing_fx_v-rev_sm";
    }
}
