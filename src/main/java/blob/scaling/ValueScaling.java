package blob.scaling;

import blob.ba.ValueFormat;
import blob.converters.ConverterProvider;

/**
 * Maps a parameter's plain value to and from a normalized 0..1 position, and gives its text.
 * The base mapping is the identity; ranges, curves and choice lists override it. toNormalized
 * takes a plain value to 0..1 and toValue takes it back; formatValue gives the text of a
 * normalized position, format that text as shown (with the unit, where a range has one), and
 * displayText the text a parameter's widget shows.
 */
public class ValueScaling implements ConverterProvider {
    public String label;
    public float step;

    public ValueScaling() {
    }

    /**
     * With the no-argument constructor, step stays 0.
     */
    public ValueScaling(float step) {
        this.step = step;
    }

    public String label() {
        // Null unless it is set.
        return label;
    }

    public float toValue(float normalized) {
        // With the identity mappings, normalized 0.25 reads as value, position and raw 0.25.
        return normalized;
    }

    public float toNormalized(float value) {
        return value;
    }

    /** The position of a control (a knob or fader) for a normalized value. */
    public float toPosition(float normalized) {
        return normalized;
    }

    public float fromPosition(float position) {
        return position;
    }

    /** The value the console stores for a normalized value. */
    public float toRaw(float normalized) {
        return normalized;
    }

    public float fromRaw(float raw) {
        return raw;
    }

    public String formatValue(float normalized) {
        // Formats the plain value, so a subclass that only overrides toValue still changes the
        // text.
        return ValueFormat.compact(toValue(normalized));
    }

    public String format(float normalized) {
        // displayText falls through to format, then formatValue, unless a subclass overrides one
        // of them.
        return formatValue(normalized);
    }

    public String displayText(float normalized) {
        return format(normalized);
    }

    @Override
    public ValueScaling getConverter() {
        // A scaling is its own converter.
        return this;
    }
}
