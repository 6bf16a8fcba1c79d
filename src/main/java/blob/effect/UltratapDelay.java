/*
 * Declares a multi-tap delay effect. defineParams registers the on switch from the context and
 * binds slots 0 through 9 to time, repeats, slope, factor, pre-delay, mode, width, diffusion and
 * the low and high cuts. TapParams gathers typed handles for seven of those settings by the same
 * string keys. The ratios array holds the numbers written in the factor step labels, in the same
 * order.
 */
package blob.effect;

import blob.bb.ParamHandle;
import blob.effect.RoomReverbFx.FeedParam;
import blob.nj.BaseEffect;
import blob.nj.DeviceContext;
import blob.dv.ParamKeys;
import blob.lookup.ParamLookup;
import blob.ee.ParamRange;

public final class UltratapDelay extends BaseEffect {
    /** Common ratios used in the delay, matching the factor choices. */
    public static float[] ratios = {1/3F, 1/2F, 2/3F, 3/4F, 1, 5/4F, 4/3F, 3/2F, 2};

    public UltratapDelay(DeviceContext ctx) {
        super(ctx);
    }

    /** Handles to this effect's parameters, looked up by key. */
    public static final class TapParams {
        public ParamHandle<Float> repeats;
        public ParamHandle<Float> time;
        public ParamHandle<Float> preDelay;
        public ParamHandle<Integer> mode;
        public ParamHandle<Float> width;
        public ParamHandle<Float> factor;
        public ParamHandle<Float> slope;

        /**
         * Each lookup key matches a key that defineParams registers, such as "t" for time, "pDly"
         * for pre-delay and "w" for width, so renaming a key in one place needs the same change in
         * the other.
         */
        public TapParams(ParamLookup lookup) {
            repeats = lookup.floatParam("repeats");
            time = lookup.floatParam("t");
            preDelay = lookup.floatParam("pDly");
            mode = lookup.intParam(ParamKeys.MODE);
            width = lookup.floatParam("w");
            factor = lookup.floatParam("factor");
            slope = lookup.floatParam("slope");
        }
    }

    // = M ====================================================================
    @Override public void defineParams() {
        // On comes from context.onParam rather than a numbered slot, so slots 0 to 9 all carry the
        // delay settings.
        addParam(ParamKeys.ON, context.onParam);

        ParamRange pTime = new ParamRange(1, 2000, 1, " ms", 0, "Time", 0f);
        // Precision is set to 3 after construction, separately from the 0 passed as the
        // constructor's fifth argument.
        pTime.precision = 3;
        addParam("t", context.params[0].bind(pTime));

        addParam("repeats", context.params[1].bind(new ParamRange(1, 16, 1, "", 0,
                "Repeats", 0f)));
        addParam("slope", context.params[2].bind(new ParamRange(-6, 6, 0.1f, " dB", 1,
                "Slope", 0.5f)));
        // Labels follow the order of ratios, so step 4 reads "1" and ratios[4] is 1f. The trailing
        // 0.5f matches the defaultNorm that is set on width below.
        addParam("factor", context.params[3].bindSteps(new String[] { "1/3", "1/2", "2/3", "3/4", "1", "5/4",
                "4/3", "3/2", "2" }, "Factor", 0.5f));

        addParam("pDly", context.params[4].bind(new ParamRange(0, 500, 1, " ms", 0,
                "Pre Dly", 0f)));

        addParam(ParamKeys.MODE, context.params[5].bindChoice(new String[] { "MOVE", "JUMP", "FOCUS", "SPREAD" }, "Mode", 0f));

        FeedParam p1 = new FeedParam("Width");
        p1.defaultNorm = 0.5f;
        addParam("w", context.params[6].bind(p1));

        MixPresets.NamedPercent p6 = new MixPresets.NamedPercent("Diffusion");
        addParam("diff", context.params[7].bind(p6));

        // Low cut and high cut reuse the parameter types defined in HallReverbFx instead of ranges
        // built here.
        addParam("lc", context.params[8].bind(new HallReverbFx.LoCutParam()));
        addParam("hi", context.params[9].bind(new HallReverbFx.HiCutParam()));

    }


    @Override public String getName() {
        return "Ultratap Delay";
    }


    @Override public String getCategory() {
        return "Delay";
    }


    @Override public String getPresetId() {
        return "wing_fx_tap-dl_sm";
    }

}
