/*
 * Holds a toggle, a parameter widget and a list of sections as its children, and swaps any of them
 * for new ones.
 */
package blob.layout;

import blob.sections.Section;
import blob.views.View;
import blob.widgets.Widget;

/**
 * A range control: its switch and its (low) value, then its further sections.
 */
public class RangeView extends Widget {
    private View toggle, param;
    private Section[] sections = new Section[0];

    public void setToggle(Widget widget) {
        toggle = replace(toggle, widget);
    }

    public void setParam(Widget widget) {
        param = replace(param, widget);
    }

    public void setSections(Section[] sections) {
        // The old sections leave the children before the new ones are added, so repeated calls
        // never stack them; the array starts empty, so the first call removes nothing.
        for (Section section : this.sections) {
            children.remove(section);
        }
        this.sections = sections;
        for (Section section : sections) {
            add((View) section);
        }
    }
}
