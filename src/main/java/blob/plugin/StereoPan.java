package blob.plugin;

import blob.params.LinearScaling;

/**
 * A stereo pan from -100 (left) to +100 (right), centred by default.
 */
public class StereoPan extends LinearScaling {
    public StereoPan() {
        // 0.5 is the middle of -100..100, pan 0; whole steps, no digits.
        super(-100, 100, 1, "", 0, "Pan", 0.5f);
    }
}
