package blob.grid;

import blob.views.View;
import blob.widgets.Widget;

import java.util.List;

/**
 * A grid of pads under a row of the controls that act on all of them: the value, the switch and,
 * where there is one, the detail.
 */
public class Grid extends Widget {
    private final Widget header = new Widget(true);
    private View value, enabled, detail;
    /**
     * Starts empty; a new array shows at the next layout.
     */
    public Pad[] pads = new Pad[0];

    public Grid() {
        add(header);
    }

    public void setValue(Widget widget) {
        value = header.replace(value, widget);
    }

    public void setEnabled(Widget widget) {
        enabled = header.replace(enabled, widget);
    }

    public void setDetail(Widget widget) {
        detail = header.replace(detail, widget);
    }

    @Override public void onLayout() {
        // Children are rebuilt at each layout: the header, then the current pads.
        children.retainAll(List.of(header));
        children.addAll(List.of(pads));
        super.onLayout();
    }
}
