package blob.pins;

import blob.values.ValueBox;

/**
 * A connection point of a routed section, between its low and high bounds.
 */
public class Pin {
    /**
     * Only the box references are final; the bounds inside can change while the pin stays.
     */
    public final ValueBox<Integer> low, high;
    public final String name;

    public Pin(ValueBox<Integer> low, ValueBox<Integer> high, String name) {
        this.low = low;
        this.high = high;
        this.name = name;
    }
}
