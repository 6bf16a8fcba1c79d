/*
 * Defines a stereo delay's controls: the shared mix handle first, then time, mode, factor,
 * pattern, offset, feedback with its own filters, and the output filters on slots 0 through 9.
 */
package blob.effect;

import blob.ee.ParamRange;
import blob.nj.BaseEffect;
import blob.nj.DeviceContext;

/**
 * Stereo delay: time, feedback, offset, mode, and filter params.
 */
public final class StereoDelayFx extends BaseEffect {

    public StereoDelayFx(DeviceContext ctx) {
        super(ctx);
    }

    @Override
    public final void defineParams() {
        addParam(blob.dv.ParamKeys.MIX, context.mix);
        // Time is a local so scaleType 3 can be set before bind, the same step used for tape delay
        // time and spring reverb decay.
        ParamRange timeRange = new ParamRange(1, 3000, 1, " ms", 0, "Time", 0);
        timeRange.scaleType = 3;
        addParam("t",       context.params[0].bind(timeRange));
        // Mode gets a lambda that builds a new SlopeSpec each time it runs. Its long labels
        // Stereo, Cross and Mono pair by position with ST, X and M, so both arrays must change
        // together.
        addParam(blob.dv.ParamKeys.MODE,      context.params[1].bindChoice(new String[]{"ST", "X", "M"},
                () -> new blob.options.SlopeSpec("Mode", blob.options.SlopeOption.fromLabels(new String[]{"Stereo", "Cross", "Mono"}))));
        // Factor has ten labels and pattern nine; both pass 0.0F as their last argument, like the
        // other plain choices.
        addParam("factor",   context.params[2].bindChoice(new String[]{"1/4", "1/3", "1/2", "2/3", "3/4", "1", "5/4", "4/3", "3/2", "2"},
                "FACTOR", 0.0F));
        addParam("pattern",  context.params[3].bindChoice(new String[]{"1/2:1", "2/3:1", "3/4:1", "7/8:1", "1:1", "1:9/8", "1:5/4", "1:4/3", "1:3/2"},
                "PATTERN", 0.0F));
        addParam("offset",   context.params[4].bind(new ParamRange(-50, 50, 1, " ms", 0, "Offset", 0)));
        addParam("feed",     context.params[5].bind(new MixPresets.NamedPercent("Feed")));
        // The feedback filters use the labelled LoCutParam and HiCutParam constructors, while
        // slots 8 and 9 use the no-argument ones, so the two filter pairs differ by label.
        addParam("feedLcut", context.params[6].bind(new HallReverbFx.LoCutParam("Feed Lo-Cut")));
        addParam("feedHcut", context.params[7].bind(new HallReverbFx.HiCutParam("Feed Hi-Cut")));
        addParam("lc",       context.params[8].bind(new HallReverbFx.LoCutParam()));
        addParam("hi",       context.params[9].bind(new HallReverbFx.HiCutParam()));
    }

    @Override
    public final String getName() { return "Stereo Delay"; }
    @Override
    public final String getCategory() { return "Delay"; }
    @Override
    public final String getPresetId() { return "wing_fx_st-dl_sm"; }
}
