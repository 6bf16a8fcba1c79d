package blob.layout;

import blob.node.LayoutNode;
import blob.views.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects views, and builds the layout that places them.
 */
public abstract class LayoutBuilder {
    public float spacing;
    protected final List<View> views = new ArrayList<>();

    public void add(View view) {
        views.add(view);
    }

    public abstract LayoutNode build();
}
