/*
 * Defines a stereo flanger's twelve controls on slots 0 through 11. Both the output and the
 * feedback filters reuse HallReverbFx's cut types, the feedback pair with its own labels. Most
 * amounts are NamedPercent values, but feedback is a ParamRange given -90 and 90 as its first two
 * arguments and a percent unit.
 */
package blob.effect;

import blob.ee.ParamRange;
import blob.nj.BaseEffect;
import blob.nj.DeviceContext;

/**
 * Stereo flanger: feedback, depth L/R, delay L/R, speed, phase, mix, and lo/hi cut.
 */
public final class StereoFlangerFx extends BaseEffect {

    public StereoFlangerFx(DeviceContext ctx) {
        super(ctx);
    }

    @Override
    public final void defineParams() {
        register("lc",
                context.params[0].bind(new HallReverbFx.LoCutParam()));
        register("hi",
                context.params[1].bind(new HallReverbFx.HiCutParam()));
        register("feedLc",
                context.params[2].bind(new HallReverbFx.LoCutParam("FEED LC")));
        register("feedHc",
                context.params[3].bind(new HallReverbFx.HiCutParam("FEED HC")));
        register("mix",
                context.params[4].bind(new MixPresets.NamedPercent("MIX")));
        // The delays pass .5f, 20 and .1f where the chorus passes 5, 50 and .2f to the same
        // ParamRange constructor.
        register("delayL",
                context.params[5].bind(new ParamRange(.5f, 20, .1f, " ms", 1, "DELAY L", 0)));
        register("delayR",
                context.params[6].bind(new ParamRange(.5f, 20, .1f, " ms", 1, "DELAY R", 0)));
        register("depthL",
                context.params[7].bind(new MixPresets.NamedPercent("DEPTH L")));
        register("depthR",
                context.params[8].bind(new MixPresets.NamedPercent("DEPTH R")));
        register("phase",
                context.params[9].bind(new ParamRange(0, 180, 1, "", 0, "PHASE", 0)));
        // Speed uses the same range as the chorus and, like it, shows two decimal places.
        register("speed",
                context.params[10].bind(new blob.nh.FloatParam(.05f, 5, 200f, " Hz", 2, "SPEED", 0)));
        // Compared with the chorus, slots 0, 1, 4 to 8 and 10 hold the same keys. Slots 2 and 3
        // carry the feedback filters, phase moves to slot 9, and slot 11 adds feedback.
        register("feed",
                context.params[11].bind(new ParamRange(-90, 90, 1, " %", 0, "FEED", 0)));
    }

    @Override
    public final String getName() { return "Stereo Flanger"; }
    @Override
    public final String getCategory() { return "Modulation"; }
    @Override
    public final String getPresetId() { return "wing_fx_flanger_sm"; }
}
