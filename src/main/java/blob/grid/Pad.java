package blob.grid;

import blob.views.View;
import blob.widgets.Label;
import blob.widgets.Widget;

/**
 * One numbered pad of a grid, in a row: its number, its value, its switch and its tap.
 */
public class Pad extends Widget {
    public final int number;
    private View value, enabled, tap;

    public Pad(int number) {
        super(true);
        this.number = number;
        // The number label is the first child and is made with no screen context.
        add(new Label(null, String.valueOf(number)));
    }

    public void setValue(Widget widget) {
        value = replace(value, widget);
    }

    public void setEnabled(Widget widget) {
        enabled = replace(enabled, widget);
    }

    public void setTap(Widget widget) {
        tap = replace(tap, widget);
    }
}
