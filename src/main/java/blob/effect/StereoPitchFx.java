/*
 * Defines a stereo pitch shifter's six controls on slots 0 through 5: coarse and fine shift,
 * delay, the two filters borrowed from HallReverbFx, and mix.
 */
package blob.effect;

import blob.ee.ParamRange;
import blob.nj.BaseEffect;
import blob.nj.DeviceContext;

/**
 * Stereo pitch: semitones, cents, delay, lo/hi cut, and mix.
 */
public final class StereoPitchFx extends BaseEffect {

    public StereoPitchFx(DeviceContext ctx) {
        super(ctx);
    }

    @Override
    public final void defineParams() {
        // Semitones and cents are separate ParamRange slots, given -12, 12 and -50, 50 as their
        // first two arguments. The two are not combined into one shift anywhere in this method.
        register("semitones",
                context.params[0].bind(new ParamRange(-12, 12, 1, "", 0, "SEMITONES", 0)));
        register("cent",
                context.params[1].bind(new ParamRange(-50, 50, 1, "", 0, "CENT", 0)));
        register("delay",
                context.params[2].bind(new ParamRange(0, 500, 1, " ms", 0, "DELAY", 0)));
        register("lc",
                context.params[3].bind(new HallReverbFx.LoCutParam()));
        register("hi",
                context.params[4].bind(new HallReverbFx.HiCutParam()));
        register("mix",
                context.params[5].bind(new MixPresets.NamedPercent("MIX")));
    }

    @Override
    public final String getName() { return "Stereo Pitch"; }
    @Override
    public final String getCategory() { return "Pitch"; }
    @Override
    public final String getPresetId() { return "wing_fx_pitch_sm"; }
}
