package blob.widgets;

import blob.ui.Dimens;
import blob.views.View;

/**
 * The base of the parameter widgets: its children stand in a column (each at its preferred
 * height) or in a row (sharing the width), and a setter can replace one child by another.
 */
public class Widget extends View {
    private final boolean row;

    public Widget() {
        this(false);
    }

    public Widget(boolean row) {
        this.row = row;
    }

    /** Puts the view in the old one's place, or last if the old one is not there. */
    public <W extends View> W replace(View old, W view) {
        // Only the first match by equals is replaced.
        int index = children.indexOf(old);
        if (index >= 0) {
            children.set(index, view);
        } else {
            children.add(view);
        }
        return view;
    }

    @Override public void onLayout() {
        float x = rectX, y = rectY;
        for (View child : children) {
            // In a row each child gets an equal share: 300 wide with 3 children gives 100 each, at
            // the row's full height.
            float width = row ? rectW / children.size() : rectW;
            float height = row ? rectH : child.getPrefHeight(width, rectH);
            child.setBounds(x, y, width, height);
            x += row ? width : 0;
            // Half a padding follows every child in a column, the last one included.
            y += row ? 0 : height + Dimens.padding / 2;
        }
    }

    @Override public float getPrefHeight(float width, float height) {
        float total = 0;
        for (View child : children) {
            float childHeight = child.getPrefHeight(row ? width / children.size() : width, height);
            // A row is as tall as its tallest child. A column is the sum of its children plus half
            // a padding each.
            total = row ? Math.max(total, childHeight) : total + childHeight + Dimens.padding / 2;
        }
        // An empty widget takes one row's height.
        return children.isEmpty() ? Dimens.rowHeight : total;
    }
}
