package blob.converters;

import blob.scaling.ValueScaling;

/**
 * Gives the scaling that converts a parameter's value, for example the options of a choice.
 */
@FunctionalInterface
public interface ConverterProvider {
    /**
     * ParamBinder calls this once per bind and takes the label and start value from the result.
     */
    ValueScaling getConverter();
}
