package blob.layout;

import blob.node.LayoutNode;
import blob.views.View;

/**
 * Its headers top down at their preferred heights, within a padding, and the body in the room
 * left below them.
 */
public class StackLayout extends ColumnLayout {
    public View body;

    public StackLayout(float padding) {
        super(padding);
        spacing = padding;
    }

    @Override public LayoutNode build() {
        // The body is added last, after every header, so it gets the room left below them once
        // build runs.
        add(body::setBounds);
        return super.build();
    }
}
