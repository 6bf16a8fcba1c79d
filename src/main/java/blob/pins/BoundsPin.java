package blob.pins;

import blob.values.ValueBox;

/**
 * The pin that bounds all of a section's pins.
 */
public class BoundsPin extends Pin {
    public BoundsPin(ValueBox<Integer> low, ValueBox<Integer> high, String name) {
        // Differs from Pin only in its type.
        super(low, high, name);
    }
}
