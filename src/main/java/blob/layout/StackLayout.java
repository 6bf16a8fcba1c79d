package blob.layout;

import blob.node.LayoutNode;
import blob.views.View;

/**
 * Its headers top down at their preferred heights, within a padding, and the body in the room
 * left below them.
 */
public class StackLayout extends LayoutBuilder {
    private final float padding;
    public View body;

    public StackLayout(float padding) {
        this.padding = padding;
    }

    public void addHeader(View header) {
        add(header);
    }

    @Override public LayoutNode build() {
        return (x, y, width, height) -> {
            float top = y + padding;
            for (View view : views) {
                float viewHeight = view.getPrefHeight(width - 2 * padding, height);
                view.setBounds(x + padding, top, width - 2 * padding, viewHeight);
                top += viewHeight + padding;
            }
            body.setBounds(x + padding, top, width - 2 * padding, y + height - padding - top);
        };
    }
}
