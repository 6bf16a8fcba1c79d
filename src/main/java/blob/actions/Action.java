package blob.actions;

import blob.icons.Icon;

/**
 * Something a row or a screen offers, shown as a button: its id, label, icon and style.
 */
public class Action {
    public final int id;
    public final String label;
    public final Icon icon;
    public final int style;

    public Action(int id, String label, Icon icon, int style) {
        this.id = id;
        this.label = label;
        this.icon = icon;
        this.style = style;
    }
}
