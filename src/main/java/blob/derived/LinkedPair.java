package blob.derived;

import blob.bb.ParamHandle;

/**
 * A link switch over two values: while it is on, a change of either value is made to the other.
 */
public class LinkedPair extends ParamHandle<Boolean> {
    public LinkedPair(ParamHandle<Float> first, ParamHandle<Float> second) {
        // The link starts off.
        super("link", false);
        first.addListener((value, source) -> follow(second, value, source));
        second.addListener((value, source) -> follow(first, value, source));
    }

    private void follow(ParamHandle<Float> other, Object value, Object source) {
        // Copies only while linked. It skips its own echoes and equal values, so the two listeners
        // never bounce back and forth.
        if (Boolean.TRUE.equals(getValue()) && source != this && !value.equals(other.getValue())) {
            other.set((Float) value, this);
        }
    }
}
