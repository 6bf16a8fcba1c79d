package blob.actions;

import blob.icons.Icon;

/**
 * Something a row or a screen offers, shown as a button: its id and label.
 */
public class Action {
    public final int id;
    /**
     * The text shown on the button.
     */
    public final String label;

    public Action(int id, String label, Icon icon, int style) {
        this.id = id;
        this.label = label;
    }
}
