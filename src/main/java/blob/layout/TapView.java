package blob.layout;

import blob.widgets.Widget;

/**
 * A channel's name, tap and tap delay, in a column.
 */
public class TapView extends Widget {
    /**
     * Adds the groups in array order, so they stack in that order; an empty array adds nothing.
     */
    public void add(ControlGroup[] groups) {
        for (ControlGroup group : groups) {
            add(group);
        }
    }
}
