/*
 * Defines a shimmer reverb's controls. The context's shared mix handle is added first under
 * ParamKeys.MIX. Slots 0 through 7 are then bound in order to pre-delay, size, decay, the two
 * filters and three NamedPercent amounts.
 */
package blob.effect;

import blob.ee.ParamRange;
import blob.nh.FloatParam;
import blob.nj.BaseEffect;
import blob.nj.DeviceContext;

public final class ShimmerReverbFx extends BaseEffect {

    public ShimmerReverbFx(DeviceContext ctx) {
        super(ctx);
    }

    @Override
    public final void defineParams() {
        // Mix comes from context.mix rather than from the numbered slots, which is why pre-delay
        // takes slot 0.
        addParam(blob.dv.ParamKeys.MIX, context.mix);
        addParam("pDly",   context.params[0].bind(new ParamRange(0, 250, 1, " ms", 0, "Pre Dly.", 0)));
        addParam("size",   context.params[1].bind(new ParamRange(1, 50, 1, "", 0, "Size", 0)));
        // Decay is built as a local so its scaleType can be set to 2 before the object is passed
        // to bind; an inline constructor call would leave no step in which to set it.
        FloatParam decayParam = new FloatParam(1, 20, 100, " s", 2, "Decay", 0);
        decayParam.scaleType = 2;
        addParam("decay",  context.params[2].bind(decayParam));
        addParam("lc",     context.params[3].bind(new blob.nh.FloatParam(25, 250, 50, " Hz", 0, "Lo-Cut", 0)));
        addParam("hi",     context.params[4].bind(new blob.nh.FloatParam(500, 7000, 50, " Hz", 0, "Hi-Cut", 0)));
        addParam("damping", context.params[5].bind(new MixPresets.NamedPercent("Damping")));
        addParam("shimmer", context.params[6].bind(new MixPresets.NamedPercent("Shimmer")));
        addParam("shine",   context.params[7].bind(new MixPresets.NamedPercent("Shine")));
    }

    @Override
    public final String getName() { return "Shimmer Reverb"; }
    @Override
    public final String getCategory() { return "Reverb"; }
    @Override
    public final String getPresetId() { return "wing_fx_shimmer_sm"; }
}
