package blob.params;

import blob.ee.ParamRange;
import blob.value.Mark;

/**
 * A linear range with its step, unit, digits, label and default position; it has no scale marks
 * unless a console gives them.
 */
public class LinearScaling extends ParamRange {
    /**
     * Position 0..1 of the default value, as in LevelScaling's 0.9 for 0 dB.
     */
    public float defaultPosition;

    public LinearScaling(float min, float max, float step, String unit, int digits, String label) {
        // Default position 0, the bottom of the range.
        this(min, max, step, unit, digits, label, 0);
    }

    public LinearScaling(float min, float max, float step, String unit, int digits, String label, float defaultPosition) {
        super(min, max, step, unit, digits, label, defaultPosition);
        this.defaultPosition = defaultPosition;
    }

    public Mark[] marks() {
        // A new empty array on each call; a console that has marks gives its own.
        return new Mark[0];
    }
}
