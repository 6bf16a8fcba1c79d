package blob.params;

import blob.bb.ParamHandle;
import blob.converters.ConverterProvider;
import blob.registry.ParamRegistry;
import blob.scaling.ValueScaling;

/**
 * A choice parameter: it holds the index of an option, and its options are those of the
 * converter its provider gives at the time they are asked for.
 */
public class EnumParam extends ParamHandle<Integer> {
    private final ConverterProvider converter;

    public EnumParam(ParamRegistry registry, String path, int value, ConverterProvider converter) {
        super(path, value);
        this.converter = converter;
    }

    @Override public ValueScaling getScaling() {
        // Asked on each call, so the options follow the provider's current converter; null with no
        // provider.
        return converter == null ? null : converter.getConverter();
    }
}
