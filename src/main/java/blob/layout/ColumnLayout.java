package blob.layout;

import blob.node.LayoutNode;
import blob.ui.Gravity;
import blob.views.View;

/**
 * Stacks its views top down within a padding, each at its preferred height and spacing apart,
 * and its built layouts in equal shares of the room left; the view added last with addLast sits
 * at the bottom.
 */
public class ColumnLayout extends LayoutBuilder {
    private final float padding;
    private View last;

    public ColumnLayout(float padding) {
        this.padding = padding;
    }

    public ColumnLayout(float padding, Gravity gravity) {
        this(padding);
    }

    public void addLast(View view) {
        last = view;
    }

    @Override public LayoutNode build() {
        return (x, y, width, height) -> {
            float innerWidth = width - 2 * padding;
            float top = y + padding;
            // The room starts as the inner height minus the gaps. Example: height 300, padding 10,
            // spacing 5 and three views give 270.
            float room = height - 2 * padding - spacing * (views.size() - 1);
            int nodes = 0;
            for (View view : views) {
                if (view instanceof Node) {
                    nodes++;
                } else {
                    room -= view.getPrefHeight(innerWidth, height);
                }
            }
            for (View view : views) {
                // Built layouts share equally what the fixed-height views leave over. With no
                // built layouts, nobody divides the room.
                float viewHeight = view instanceof Node ? room / nodes : view.getPrefHeight(innerWidth, height);
                view.setBounds(x + padding, top, innerWidth, viewHeight);
                top += viewHeight + spacing;
            }
            // The last view is placed apart from the stack, pinned above the bottom padding;
            // nothing keeps the stack clear of it.
            if (last != null) {
                float lastHeight = last.getPrefHeight(innerWidth, height);
                last.setBounds(x + padding, y + height - padding - lastHeight, innerWidth, lastHeight);
            }
        };
    }
}
