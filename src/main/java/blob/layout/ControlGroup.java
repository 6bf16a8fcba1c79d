package blob.layout;

import blob.widgets.Label;
import blob.widgets.Widget;

/**
 * Widgets under a title (none if the title is empty).
 */
public class ControlGroup extends Widget {
    public ControlGroup(Widget[] widgets, String title) {
        // An empty title adds no label; a null title throws here.
        if (!title.isEmpty()) {
            add(new Label(null, title));
        }
        for (Widget widget : widgets) {
            add(widget);
        }
    }
}
