package blob.pins;

import blob.values.ValueBox;

/**
 * A pin of one channel of a section.
 */
public class ChannelPin extends Pin {
    public ChannelPin(ValueBox<Integer> low, ValueBox<Integer> high, String name) {
        // Differs from Pin only in its type.
        super(low, high, name);
    }
}
