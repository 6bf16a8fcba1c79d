/*
 * Defines a stereo chorus's eleven controls on slots 0 through 10. Filters, waveform, phase and
 * mix are registered first, then the per-side delay and depth, spread and speed. Low and high cut
 * reuse the nested parameter types of HallReverbFx through their no-argument constructors, so
 * their labels and ranges come from that class.
 */
package blob.effect;

import blob.ee.ParamRange;
import blob.nj.BaseEffect;
import blob.nj.DeviceContext;

/**
 * Stereo chorus: delay L/R, depth L/R, speed, waveform, phase, and spread.
 */
public final class StereoChorusFx extends BaseEffect {

    public StereoChorusFx(DeviceContext ctx) {
        super(ctx);
    }

    @Override
    public final void defineParams() {
        register("lc",
                context.params[0].bind(new HallReverbFx.LoCutParam()));
        register("hi",
                context.params[1].bind(new HallReverbFx.HiCutParam()));
        // Waveform is bound as a NamedPercent, the same type used for mix, depth and spread.
        register("waveform",
                context.params[2].bind(new MixPresets.NamedPercent("WAVEFORM")));
        register("phase",
                context.params[3].bind(new ParamRange(0, 180, 1, "", 0, "PHASE", 0)));
        register("mix",
                context.params[4].bind(new MixPresets.NamedPercent("MIX")));
        // Delay L and Delay R are built from identical arguments but as separate ParamRange
        // objects, one per slot, so each side holds its own value.
        register("delayL",
                context.params[5].bind(new ParamRange(5, 50, .2f, " ms", 1, "DELAY L", 0)));
        register("delayR",
                context.params[6].bind(new ParamRange(5, 50, .2f, " ms", 1, "DELAY R", 0)));
        register("depthL",
                context.params[7].bind(new MixPresets.NamedPercent("DEPTH L")));
        register("depthR",
                context.params[8].bind(new MixPresets.NamedPercent("DEPTH R")));
        register("spread",
                context.params[9].bind(new MixPresets.NamedPercent("SPREAD")));
        // The speed FloatParam arguments match the flanger's speed exactly.
        register("speed",
                context.params[10].bind(new blob.nh.FloatParam(.05f, 5, 200f, " Hz", 2, "SPEED", 0)));
    }

    @Override
    public final String getName() { return "Stereo Chorus"; }
    @Override
    public final String getCategory() { return "Modulation"; }
    @Override
    public final String getPresetId() { return "wing_fx_chorus_sm"; }
}
