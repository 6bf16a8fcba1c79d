/*
 * Registers a delay effect with three parameters: the context's shared mix, a time value bound to
 * slot 0 in ms, and a feedback percentage bound to slot 1. The name, category and preset key are
 * fixed strings.
 */
package blob.effect;

import blob.nj.BaseEffect;
import blob.nj.DeviceContext;
import blob.dv.ParamKeys;
import blob.ee.ParamRange;

public final class BbdDelay
    extends BaseEffect
{
    @Override
    public final String getName() {
        return "BBD Delay";
    }
    
    @Override
    public final String getCategory() {
        return "Delay";
    }
    
    @Override
    public final String getPresetKey() {
        return "wing_fx_bbd-dl_sm";
    }
    
    public BbdDelay(final DeviceContext context) {
        super(context);
    }
    
    @Override
    public final void defineParams() {
        this.addParam(ParamKeys.MIX, this.context.mix);
        final ParamRange paramRange = new ParamRange(0.0f, 100.0f, 0.1f, " ms", 1, "Time", 0.0f);
        // Precision is set after the range is constructed, so it replaces whatever value the
        // constructor chose.
        paramRange.precision = 3;
        this.addParam("t", this.context.params[0].bind(paramRange));
        this.addParam("feed", this.context.params[1].bind(new MixPresets.NamedPercent("Feed")));
    }
}
