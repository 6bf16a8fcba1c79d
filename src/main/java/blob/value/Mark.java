package blob.value;

import blob.scaling.ValueScaling;

/**
 * A labelled tick on a control's scale.
 */
public class Mark {
    public final float position;
    public final String text;

    public Mark(float position, String text) {
        this.position = position;
        this.text = text;
    }

    /** Ticks at the bottom, the middle and the top of the scaling. */
    public static Mark[] forScaling(ValueScaling scaling) {
        Mark[] marks = new Mark[3];
        for (int i = 0; i < marks.length; i++) {
            // Positions 0, 0.5 and 1 of the normalized scale, each labelled by the scaling's own
            // format.
            marks[i] = new Mark(i / 2f, scaling.formatValue(i / 2f));
        }
        return marks;
    }
}
