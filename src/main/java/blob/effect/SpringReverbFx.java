/*
 * Defines a spring reverb's controls: the shared mix handle first, then decay, density, low and
 * high on slots 0 to 3.
 */
package blob.effect;

import blob.ee.ParamRange;
import blob.nh.FloatParam;
import blob.nj.BaseEffect;
import blob.nj.DeviceContext;

public final class SpringReverbFx extends BaseEffect {

    public SpringReverbFx(DeviceContext ctx) {
        super(ctx);
    }

    @Override
    public final void defineParams() {
        addParam(blob.dv.ParamKeys.MIX, context.mix);
        // Decay is a local so that scaleType 3 can be set on it before bind. Density, low and high
        // bind ParamRange objects built inline.
        FloatParam decayParam = new FloatParam(1.5f, 6f, 100f, " s", 2, "Decay", 0);
        decayParam.scaleType = 3;
        addParam("decay",  context.params[0].bind(decayParam));
        addParam("dens",    context.params[1].bind(new ParamRange(1, 30, 1, "", 0, "Density", 0)));
        addParam("low",    context.params[2].bind(new ParamRange(1, 50, 1, "", 0, "Low", 0)));
        addParam("high",   context.params[3].bind(new ParamRange(1, 50, 1, "", 0, "High", 0)));
    }

    @Override
    public final String getName() { return "Spring Reverb"; }
    @Override
    public final String getCategory() { return "Reverb"; }
    @Override
    public final String getPresetId() { return "wing_fx_spring_sm"; }
}
