/*
 * Defines a five-band dynamics effect. Its global controls are threshold, gain, ratio, slope,
 * attack, release, auto release, SBC speed, SBC on and mix, and a "bands" group holds one Band per
 * band. Each Band binds its own threshold, gain, bypass and width to context slots offset by its
 * index, and uses the state entry of the same index. The four lower bands also carry a
 * BandWeighting split. It recomputes its value from every band's width on each read, and it
 * listens to all five widths.
 */
package blob.effect;

import blob.xq.BandSet;
import blob.wrappers.BoolParamWrapper;
import blob.composite.CompositeParam;
import blob.dynamics.BandSource;
import blob.nj.BaseEffect;
import blob.nj.DeviceContext;
import blob.dv.ParamKeys;
import blob.range.DisplayMapper;
import blob.ee.ParamRange;
import blob.scaling.ValueScaling;
import blob.options.SlopeOption;
import blob.options.SlopeSpec;
import blob.dd.SharedState;
import blob.bb.ParamHandle;

public final class C5Combinator
    extends BaseEffect
{
    public ParamHandle<Float> threshold;

    public ParamHandle<Float> gain;

    public ParamHandle<Float> ratio;

    public ParamHandle<Integer> slope;

    public ParamHandle<Float> attack;

    public ParamHandle<Float> release;

    public ParamHandle<Boolean> autoRelease;

    public ParamHandle<Float> sbcSpeed;

    public ParamHandle<Boolean> sbcOn;

    /**
     * There are five bands, indexed 0 to 4, and they join the group in this order.
     */
    public Band[] bands;
    public ParamHandle<Float> mix;

    public C5Combinator(final DeviceContext context) {
        super(context);
    }

    @Override
    public final void defineParams() {

        this.threshold = this.context.params[0].bindRange("Thr", -40.0f, 0.0f, 0.1f, false, " dB", 1, 0.0f);
        this.addParam(ParamKeys.EnvParamKeys.THRESHOLD, this.threshold);
        this.gain = this.context.params[1].bindRange("Gain", -10.0f, 10.0f, 0.1f, false, " dB", 1, 0.0f);
        this.addParam(ParamKeys.GAIN, this.gain);
        // Ratio is a fixed list of fourteen steps, from 1.1 up to 100, bound to slot 2.
        this.ratio = this.context.params[2].bind(new float[] { 1.1f, 1.2f, 1.3f, 1.5f, 1.7f, 2.0f, 2.5f, 3.0f, 3.5f, 4.0f, 5.0f, 7.0f, 10.0f, 100.0f }, "Ratio");
        this.addParam(ParamKeys.EnvParamKeys.RATIO, this.ratio);
        // There are two slope choices, "24" and "48". The spec is passed as a lambda rather than
        // built here.
        this.slope = this.context.params[3].bindChoice(new String[] { "24", "48" }, () -> new SlopeSpec("Slop", new SlopeOption[] { new SlopeOption("24", 63, 0), new SlopeOption("48", 64, 1) }));
        this.addParam("slope", this.slope);
        this.attack = this.context.params[5].bindRange("Attack", 0.0f, 20.0f, 1.0f, false, "", 0, 0.0f);
        this.addParam(ParamKeys.EnvParamKeys.ATTACK, this.attack);
        this.release = this.context.params[6].bindRange("Release", 20.0f, 3000.0f, 200.0f, true, " ms", 0, 0.0f);
        this.addParam(ParamKeys.EnvParamKeys.RELEASE, this.release);
        this.autoRelease = this.context.params[7].bindSwitch("Auto release");
        this.addParam("autoRelease", this.autoRelease);
        this.sbcSpeed = this.context.params[8].bindRange("SBC", 1.0f, 10.0f, 1.0f, false, "", 0, 0.0f);
        this.addParam("sbcSpeed", this.sbcSpeed);
        this.sbcOn = this.context.params[9].bindSwitch("SBC on");
        this.addParam("sbcOn", this.sbcOn);

        // The bands group holds all five bands; only the first four have a split point.
        final BandSet bandSet;
        (bandSet = new BandSet()).descriptor().name = "bands";
        this.bands = new Band[5];
        // Collects each band's width handle in band order. Every BandWeighting receives this same
        // array, so all splits read the same five widths.
        final ParamHandle[] array = new ParamHandle[this.bands.length];
        for (int i = 0; i < this.bands.length; ++i) {
            this.bands[i] = new Band(this.context, i);
            array[i] = this.bands[i].width;
        }
        // The last band gets no splitter, because its cumulative share would always be 1. It is
        // added to the group after the others.
        for (int j = 0; j < this.bands.length - 1; ++j) {
            final Band band = this.bands[j];
            // The split for band j is the width share of bands 0 through j. Every weight is
            // positive, so the splits rise with j and stay within 0 to 1.
            final BandWeighting levelMeter = new BandWeighting(array, j, this.context.ranges.bandScaling);
            band.levelMeter = levelMeter;
            band.addParam(ParamKeys.SPLIT, levelMeter);
            bandSet.addParam(band, false);
        }
        bandSet.addParam(this.bands[this.bands.length - 1], false);
        this.addParam(bandSet, false);

        // Mix uses slot 30, the slot after the band widths in 25 to 29.
        this.mix = this.context.params[30].bindRange("Mix", 0.0f, 100.0f, 1.0f, false, " %", 0, 1.0f);
        this.addParam(ParamKeys.MIX, this.mix);
    }

    @Override
    public final String getName() {
        return "C5 Combinator";
    }

    @Override
    public final String getCategory() {
        return "Dynamics";
    }

    @Override
    public final String getPresetKey() {
        return "wing_fx_c5-cmb_sm";
    }

    static final class GainRange extends ParamRange
    {
        public GainRange(final String s) {
            super(-10.0f, 10.0f, 0.1f, " dB", 1, s, 0.5f);
        }
    }

    static final class WidthRange extends ParamRange
    {
        public WidthRange(final String s) {
            super(-50.0f, 50.0f, 1.0f, "", 1, s, 0.5f);
        }
    }

    /**
     * Holds one band's controls, with slot offsets of 10 for threshold, 15 for gain, 20 for bypass
     * and 25 for width. For example, index 2 uses slots 12, 17, 22 and 27. Labels number bands
     * from 1, so index 2 shows as "Thr 3".
     */
    public static final class Band
        extends BandSet
        implements BandSource
    {
        private final int bandIndex;

        public SharedState curve;

        public final ParamHandle<Float> threshold;
        public final ParamHandle<Float> gain;
        public final ParamHandle<Boolean> bypass;
        public final ParamHandle<Float> width;
        /**
         * C5Combinator sets this after construction. It stays null for the last band, so that
         * band's getSplit returns null.
         */
        ParamHandle<Float> levelMeter;

        Band(final DeviceContext context, final int bandIndex) {
            this.bandIndex = bandIndex;
            this.curve = context.getState(bandIndex);
            // Scales state values by 6/2048; for example, 1024 becomes 3.0 and 2048 becomes 6.0.
            this.curve.scale = (n -> n * 6.0f / 2048.0f);
            this.threshold = context.params[bandIndex + 10].bind(new GainRange("Thr " + (bandIndex + 1)));
            this.addParam(ParamKeys.EnvParamKeys.THRESHOLD, this.threshold);
            this.gain = context.params[bandIndex + 15].bind(new GainRange("Gain " + (bandIndex + 1)));
            this.addParam(ParamKeys.GAIN, this.gain);
            // The switch is wrapped in BoolParamWrapper, and that wrapper, not the raw switch, is
            // what getBypass returns.
            this.bypass = new BoolParamWrapper(context.params[bandIndex + 20].bindSwitch("Bypass " + (bandIndex + 1)));
            this.addParam(ParamKeys.BYPASS, this.bypass);
            this.width = context.params[bandIndex + 25].bind(new WidthRange("Width " + (bandIndex + 1)));
            this.addParam("w", this.width);
        }

        @Override
        public final SharedState getState() {
            return this.curve;
        }

        @Override
        public final SharedState getSidechainState() {
            return null;
        }

        @Override
        public final ParamHandle<Float> getSplit() {
            return this.levelMeter;
        }

        @Override
        public final ParamHandle<Boolean> getBypass() {
            return this.bypass;
        }

        @Override
        public final ParamHandle<Float> getGain() {
            return this.gain;
        }

        /**
         * Bands bind no ratio, attack, release or knee of their own, so these getters return null.
         */
        @Override
        public final ParamHandle<Float> getRatio() {
            return null;
        }

        @Override
        public final ParamHandle<Float> getThreshold() {
            return this.threshold;
        }

        @Override
        public final ParamHandle<Float> getAttack() {
            return null;
        }

        @Override
        public final ParamHandle<Float> getRelease() {
            return null;
        }

        @Override
        public final ParamHandle<Float> getKnee() {
            return null;
        }

        @Override
        public final String getName() {
            return "Band " + (this.bandIndex + 1);
        }

        @Override
        public final String getShortName() {
            return "B " + (this.bandIndex + 1);
        }

        @Override
        public final void setContext(final Object o) {
        }
    }

    /**
     * Holds a split value derived from all band widths rather than stored in a slot. It is built
     * on the first width handle and keeps the whole width array plus its own band index.
     */
    public static final class BandWeighting
        extends CompositeParam
    {
        private final ParamHandle<Float>[] bandParams;
        private final int bandIndex;
        private final ValueScaling scaling;

        public BandWeighting(final ParamHandle<Float>[] bandParams, final int bandIndex, final ValueScaling valueScaling) {
            super(bandParams[0]);
            this.bandParams = bandParams;
            this.bandIndex = bandIndex;
            // The identity mapping wraps the given scaling, so the computed share passes through
            // toNormalized and toValue unchanged.
            this.scaling = new DisplayMapper(valueScaling) {
                @Override
                public final float toNormalized(final float n) {
                    return n;
                }

                @Override
                public final float toValue(final float n) {
                    return n;
                }
            };
        }

        @Override
        public final ValueScaling getScaling() {
            return this.scaling;
        }

        @Override
        public final void onAttach() {
            // Registers on every width, not just its own, because the share depends on the total
            // of all widths.
            for (final ParamHandle<Float> paramHandle : this.bandParams) {
                paramHandle.addListener(this);
            }
        }

        @Override
        public final void onDetach() {
            for (final ParamHandle<Float> paramHandle : this.bandParams) {
                paramHandle.removeListener(this);
            }
        }

        // Share of all band widths from the first band up to this one.
        @Override
        public final Float getValue() {
            final int index = this.bandIndex;
            final float[] weights = new float[this.bandParams.length];
            float total = 0.0f;
            for (int i = 0; i < weights.length; ++i) {
                final ParamHandle<Float> paramHandle = this.bandParams[i];
                final ValueScaling handleScaling = paramHandle.getScaling();
                // Each width is read as a display value by passing the raw value through its
                // scaling's toNormalized and then toValue.
                final float display = handleScaling.toValue(handleScaling.toNormalized(paramHandle.getValue()));
                // Maps a width to a positive weight: 25 gives 2, 0 gives 1 and -25 gives 0.5.
                // Negative widths give the reciprocal of the weight for the matching positive
                // width.
                final float weight = (display >= 0.0f) ? (1.0f + display / 25.0f) : (1.0f / (1.0f - display / 25.0f));
                weights[i] = weight;
                total += weight;
            }
            // Every weight is positive for any finite width, so the total is positive and the
            // division is defined.
            for (int j = 0; j < weights.length; ++j) {
                weights[j] /= total;
            }
            float sum = 0.0f;
            // Example: widths 25, 0, 0, 0, 0 give weights 2, 1, 1, 1, 1 and a total of 6, so band
            // 0's split is 2/6 ≈ 0.333 and band 1's is 3/6 = 0.5. With all widths at 0, the splits
            // are 0.2, 0.4, 0.6 and 0.8.
            for (int k = 0; k <= index; ++k) {
                sum += weights[k];
            }
            return sum;
        }

        @Override
        public final void onChange(final Object o, final Object o2) {
            final Float value = (Float)o;
        }
    }
}
