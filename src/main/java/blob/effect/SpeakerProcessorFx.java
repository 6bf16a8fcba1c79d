/*
 * Defines a speaker processor's controls: two filter frequencies with a slope choice each, tilt,
 * phase, invert, distance and position, a dynamic eq stage, and a limiter. The class acts as its
 * own ConverterProvider, so both slope choices get their long names from getConverter. Slots 0 to
 * 10 and 20 to 23 are bound directly here. Slot 10's switch also feeds the dyn eq module.
 */
package blob.effect;

import blob.scaling.ValueScaling;
import blob.options.SlopeOption;
import blob.options.SlopeSpec;
import blob.converters.ConverterProvider;
import blob.nc.BandStage;
import blob.nj.BaseEffect;
import blob.nj.DeviceContext;

/**
 * Speaker processor: filter slopes, dynamic eq, limiters, and position params.
 */
public final class SpeakerProcessorFx extends BaseEffect implements ConverterProvider {

    public SpeakerProcessorFx(DeviceContext ctx) {
        super(ctx);
    }

    @Override
    public final void defineParams() {
        // The lo-cut and hi-cut both bind context.ranges.frequency, so the two filters share one
        // frequency range definition.
        register("lc",
                context.params[0].bind(context.ranges.frequency));
        register("hpfType",
                context.params[1].bindChoice(
                        new String[]{"FLAT", "BW6", "BW12", "BS12", "LR12", "BW18", "BW24", "BS24", "LR24", "BW48", "LR48"},
                        this));
        register("hi",
                context.params[2].bind(context.ranges.frequency));
        register("lpfType",
                context.params[3].bindChoice(
                        new String[]{"FLAT", "BW6", "BW12", "BS12", "LR12", "BW18", "BW24", "BS24", "LR24", "BW48", "LR48"},
                        this));
        register("tiltFreq",
                context.params[4].bindRange("Tilt freq", 100f, 10000f, 120, true, " Hz", 0, 0));
        register("tiltGain",
                context.params[5].bindRange("Tilt gain", -6f, 6f, .1f, false, " dB", 1, .5f));
        register("phase",
                context.params[6].bindRange("Phase", 0f, 180f, 5, false, "", 0, 0));
        register("invert",
                context.params[7].bindSwitch("Invert"));
        register("distance",
                context.params[8].bindRange("Distance", 0f, 5f, .01f, false, "m", 2, 0));
        register("position",
                context.params[9].bindRange("Position", -5f, 5f, .01f, false, "m", 2, .5f));

        // The dyn eq switch is kept in a local because it is both registered under dynOn and
        // passed into the BandStage.Slot, so the module and the dynOn key share one handle.
        var dynEqOn = context.params[10].bindSwitch("Dyn EQ");
        register("dynOn", dynEqOn);
        // The Slot also receives context.ranges and 11; no slot from 11 through 19 is bound
        // directly in this method.
        var dynEqModule = new BandStage.Slot(context, 0, context.ranges, 11, dynEqOn);
        dynEqModule.descriptor().name = "dynEq";
        addModule(dynEqModule, false);

        register("limit",
                context.params[20].bindSwitch("Limit"));
        register("limitThr",
                context.params[21].bindRange("Limit thr", -24f, 0f, .1f, false, " dB", 1, 0));
        register("limitRms",
                context.params[22].bindSwitch("Limit RMS"));
        register("limitRelease",
                context.params[23].bindRange("Limit rel", 50f, 2000f, 120, true, " ms", 0, 0));
    }

    @Override
    public final String getName() { return "Speaker Processor"; }
    @Override
    public final String getCategory() { return "Misc"; }
    @Override
    public final String getPresetId() { return "wing_fx_spkpro_sm"; }

    @Override
    public final ValueScaling getConverter() {
        return new SlopeSpec("Filter",
                new SlopeOption[]{new SlopeOption("Flat", 0, 0), new SlopeOption("Butterworth 6", 1, 1),
                new SlopeOption("Butterworth 12", 2, 2), new SlopeOption("Bessel 12", 3, 3),
                new SlopeOption("Linkwitz-Riley 12", 4, 4), new SlopeOption("Butterworth 18", 5, 5),
                new SlopeOption("Butterworth 24", 6, 6), new SlopeOption("Bessel 24", 7, 7),
                new SlopeOption("Linkwitz-Riley 24", 8, 8), new SlopeOption("Butterworth 48", 9, 9),
                new SlopeOption("Linkwitz-Riley 48", 10, 10)});
    }
}
