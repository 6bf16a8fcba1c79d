package blob.layout;

import blob.views.View;
import blob.widgets.Widget;

/**
 * A value with its switch, in a row, such as a fader and its on switch.
 */
public class ToggleView extends Widget {
    private View param, toggle;

    public ToggleView() {
        super(true);
    }

    public void setParam(Widget widget) {
        // The returned view is kept so that a later call hands it back to replace, rather than
        // adding a second one.
        param = replace(param, widget);
    }

    public void setToggle(Widget widget) {
        toggle = replace(toggle, widget);
    }
}
