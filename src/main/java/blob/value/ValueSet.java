package blob.value;

import blob.options.SlopeOption;
import blob.options.SlopeSpec;

/**
 * A fixed set of named values, as a choice.
 */
public class ValueSet extends SlopeSpec {
    public ValueSet(String name, String... labels) {
        // Varargs, so no labels passes an empty array.
        super(name, SlopeOption.fromLabels(labels));
    }
}
