package blob.layout;

import java.util.Map;

/**
 * How a section draws one of its pins: its size, whether it is anchored to the section's edge,
 * flipped (an output) or fixed in place. Applying it enters it in the section's layouts.
 */
public class PinLayout {
    public int width, height;
    public boolean anchored, flipped, fixed;
    private final String key;
    private final Map<String, PinLayout> layouts;

    public PinLayout(String key, Map<String, PinLayout> layouts) {
        this.key = key;
        this.layouts = layouts;
    }

    /**
     * Each setter returns this, so calls can chain before apply.
     */
    public PinLayout anchored() {
        anchored = true;
        return this;
    }

    public PinLayout flipped() {
        flipped = true;
        return this;
    }

    public PinLayout fixed() {
        fixed = true;
        return this;
    }

    /**
     * The section sees this layout only after apply. A second apply under the same key replaces
     * the earlier one.
     */
    public void apply() {
        layouts.put(key, this);
    }
}
