package blob.dg;

import blob.bb.ParamHandle;
import blob.converters.ConverterProvider;
import blob.ee.ParamRange;
import blob.labels.level.LabelProvider;
import blob.nh.FloatParam;
import blob.options.SlopeOption;
import blob.options.SlopeSpec;
import blob.ba.ValueFormat;
import blob.scaling.ValueScaling;

/**
 * One parameter slot of a device context. Each bind makes the slot's handle, starting at the
 * default of its scaling, and keeps it in {@link #handle} so a console model can reach the
 * value. Ranges hold their plain value; choices, step lists and value lists hold the index of
 * their option; switches hold a boolean whose off and on codes the scaling gives. The other
 * method names are the spellings the callers use.
 */
public class ParamBinder {
    /** The level range that a bind with only a label gets. */
    static final float LEVEL_MIN = -40, LEVEL_MAX = 10;

    public final int index;
    /**
     * The handle of the latest bind; each bind replaces it.
     */
    public ParamHandle<?> handle;

    public ParamBinder(int index) {
        this.index = index;
    }

    /**
     * Every bind goes through here, so the handle field always holds the newest handle.
     */
    private <T> ParamHandle<T> keep(ParamHandle<T> handle) {
        this.handle = handle;
        return handle;
    }

    public ParamHandle<Float> bind(ParamRange range) {
        return keep(new ParamHandle<Float>(range.label, range.toValue(range.defaultNorm), range));
    }

    /** A level fader in dB, named by the label. */
    public ParamHandle<Float> bind(LabelProvider label) {
        // 40 / 50 = 0.8 is where 0 dB lies in the −40 to +10 span. Steps are 0.5 dB, shown with
        // one digit.
        return bind(new ParamRange(LEVEL_MIN, LEVEL_MAX, 0.5f, " dB", 1, label.getLabel(), -LEVEL_MIN / (LEVEL_MAX - LEVEL_MIN)));
    }

    /** A choice among fixed values; the handle holds the index of the value. */
    public ParamHandle<Float> bind(float[] values, String label) {
        // Each option's text is its value in compact form, in the order given.
        String[] texts = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            texts[i] = ValueFormat.compact(values[i]);
        }
        // Passes 0 as the default, so the start is whatever the spec makes of 0.
        return bindSteps(texts, label, 0);
    }

    /** A range from its bounds; with log set, step is the number of steps of a logarithmic range. */
    public ParamHandle<Float> bindRange(String label, float min, float max, float step, boolean log, String unit, int digits, float dflt) {
        // The step counts steps only when log is set; otherwise it is the step size of a linear
        // range.
        return bind(log ? new FloatParam(min, max, step, unit, digits, label, dflt) : new ParamRange(min, max, step, unit, digits, label, dflt));
    }

    public ParamHandle<Boolean> bindSwitch(String label) {
        // The console codes are 0 for off and 1 for on.
        return bindSwitch(label, 0, 1);
    }

    public ParamHandle<Boolean> bindToggle(String label) {
        return bindSwitch(label);
    }

    /** A switch that the console stores as off or on. */
    public ParamHandle<Boolean> bindSwitch(String label, int off, int on) {
        // Off and On carry the console's codes; the handle itself holds only false or true.
        SlopeSpec spec = new SlopeSpec(label, new SlopeOption[] {new SlopeOption("Off", off, 0), new SlopeOption("On", on, 1)});
        // Every switch starts off.
        return keep(new ParamHandle<Boolean>(label, false, spec));
    }

    public ParamHandle<Boolean> bindRange(String label, int off, int on) {
        // With int arguments this makes a two-state switch with off and on codes, not a range.
        return bindSwitch(label, off, on);
    }

    public ParamHandle<Integer> bindChoice(String[] labels, String label, float dflt) {
        // The options follow the labels in order; a new spec is built each time the provider is
        // asked.
        return bindChoice(labels, () -> new SlopeSpec(label, SlopeOption.fromLabels(labels)), dflt);
    }

    public ParamHandle<Integer> bindChoices(String[] labels, String label, float dflt) {
        return bindChoice(labels, label, dflt);
    }

    /** A choice whose options (texts and console codes) the provider gives, one per label. */
    public ParamHandle<Integer> bindChoice(String[] labels, ConverterProvider converter) {
        // Starts at whatever the scaling's toValue makes of 0.
        return bindChoice(labels, converter, 0);
    }

    private ParamHandle<Integer> bindChoice(String[] labels, ConverterProvider converter, float dflt) {
        ValueScaling scaling = converter.getConverter();
        // The label comes from the scaling. The cast truncates toward zero, so 2.7 becomes 2.
        return keep(new ParamHandle<Integer>(scaling.label, (int) scaling.toValue(dflt), scaling));
    }

    /** Steps named by labels; the handle holds the step's index as a float. */
    public ParamHandle<Float> bindSteps(String[] labels, String label, float dflt) {
        SlopeSpec spec = new SlopeSpec(label, SlopeOption.fromLabels(labels));
        // The start value is what the spec's toValue makes of dflt.
        return keep(new ParamHandle<Float>(label, spec.toValue(dflt), spec));
    }
}
