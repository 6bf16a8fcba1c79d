/*
 * Forwards toNormalized, toValue and format to a base scaling, whose label it copies once at
 * construction.
 */
package blob.range;

import blob.scaling.ValueScaling;

/**
 * A scaling that shows values through another one.
 */
public class DisplayMapper extends ValueScaling {
    protected final ValueScaling base;

    public DisplayMapper(ValueScaling base) {
        this.base = base;
        this.label = base.label;
    }

    /**
     * toPosition and toRaw are not forwarded and keep ValueScaling's identity mapping.
     */
    @Override
    public float toNormalized(float value) {
        return base.toNormalized(value);
    }

    @Override
    public float toValue(float normalized) {
        return base.toValue(normalized);
    }

    @Override
    public String format(float normalized) {
        return base.format(normalized);
    }
}
