package blob.options;

import blob.scaling.ValueScaling;

/**
 * The scaling of a choice: the value is the index of an option (the place it is listed at, which
 * an option may give apart from its place in the array), spread evenly over 0..1; the text is the
 * option's label and the console stores the option's code.
 */
public class SlopeSpec extends ValueScaling {
    public final SlopeOption[] options;

    public SlopeSpec(String name, SlopeOption[] options) {
        // One option per step; 5 options give 0.25. A single option gives a step of 1.
        super(options.length > 1 ? 1f / (options.length - 1) : 1);
        this.label = name;
        this.options = options;
    }

    @Override
    public float toValue(float normalized) {
        // Rounds to the nearest index and clamps it; with 5 options, 0.6 gives round(2.4) = 2.
        return Math.max(0, Math.min(options.length - 1, Math.round(normalized * (options.length - 1))));
    }

    @Override
    public float toNormalized(float index) {
        // A single option always maps to 0.
        return options.length > 1 ? index / (options.length - 1) : 0;
    }

    /** The option at an index: the one that gives it as its index, else the one in its place. */
    public SlopeOption option(int index) {
        for (SlopeOption option : options) {
            if (option.index == index) {
                return option;
            }
        }
        // Falls back to the array place. An index outside the array throws.
        return options[index];
    }

    @Override
    public String formatValue(float normalized) {
        return option((int) toValue(normalized)).label;
    }

    @Override
    public float toRaw(float normalized) {
        return option((int) toValue(normalized)).code;
    }

    @Override
    public float fromRaw(float code) {
        // The first option with a matching code wins. An unknown code gives 0, the first position.
        for (SlopeOption option : options) {
            if (option.code == code) {
                return toNormalized(option.index);
            }
        }
        return 0;
    }
}
