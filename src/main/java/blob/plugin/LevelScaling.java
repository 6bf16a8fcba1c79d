package blob.plugin;

import blob.params.LinearScaling;

/**
 * A level in dB from -90 to +10, 0 dB by default.
 */
public class LevelScaling extends LinearScaling {
    public LevelScaling() {
        // 0.9 is the default position: 0 dB lies 90 of the 100 dB above -90.
        super(-90, 10, 0.5f, " dB", 1, "Level", 0.9f);
    }
}
