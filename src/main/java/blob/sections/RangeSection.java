package blob.sections;

import blob.views.View;
import blob.widgets.Widget;

/**
 * A section of a range control, in a row: its switch and its value.
 */
public abstract class RangeSection extends Widget implements Section {
    /**
     * Each holds at most one view; setting it again replaces the earlier one.
     */
    private View toggle, param;

    protected RangeSection() {
        super(true);
    }

    public void setToggle(Widget widget) {
        toggle = replace(toggle, widget);
    }

    public void setParam(Widget widget) {
        param = replace(param, widget);
    }

    /** A section with nothing beside its switch and value. */
    public static class Basic extends RangeSection {
    }
}
