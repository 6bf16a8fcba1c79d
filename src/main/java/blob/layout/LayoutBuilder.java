package blob.layout;

import blob.node.LayoutNode;
import blob.views.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects views and built layouts, and builds the layout that places them.
 */
public abstract class LayoutBuilder {
    public float spacing;
    /**
     * Views are placed in the order they were added.
     */
    protected final List<View> views = new ArrayList<>();

    public void add(View view) {
        views.add(view);
    }

    /** Adds a built layout as one view; a column gives it the room its other views leave. */
    public void add(LayoutNode node) {
        // Wrapped as a Node, which ColumnLayout gives an equal share of the room that is left.
        views.add(new Node(node));
    }

    public abstract LayoutNode build();

    /** A built layout in a layout's place of a view. */
    protected static final class Node extends View {
        private final LayoutNode node;

        Node(LayoutNode node) {
            this.node = node;
        }

        /**
         * Placing the node runs the built layout in the given bounds.
         */
        @Override public void layout(float x, float y, float width, float height) {
            node.layout(x, y, width, height);
        }
    }
}
