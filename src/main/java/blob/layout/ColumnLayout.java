package blob.layout;

import blob.node.LayoutNode;
import blob.views.View;

/**
 * Stacks its views top down within a padding, each at its preferred height and spacing apart;
 * the view added last with addLast sits at the bottom.
 */
public class ColumnLayout extends LayoutBuilder {
    private final float padding;
    private View last;

    public ColumnLayout(float padding) {
        this.padding = padding;
    }

    public void addLast(View view) {
        last = view;
    }

    @Override public LayoutNode build() {
        return (x, y, width, height) -> {
            float innerWidth = width - 2 * padding;
            float top = y + padding;
            for (View view : views) {
                float viewHeight = view.getPrefHeight(innerWidth, height);
                view.setBounds(x + padding, top, innerWidth, viewHeight);
                top += viewHeight + spacing;
            }
            if (last != null) {
                float lastHeight = last.getPrefHeight(innerWidth, height);
                last.setBounds(x + padding, y + height - padding - lastHeight, innerWidth, lastHeight);
            }
        };
    }
}
