package blob.node;

/**
 * A built layout: places its views within the given rectangle.
 */
public interface LayoutNode {
    /**
     * Called with the rectangle the node may fill; its views are placed inside it.
     */
    void layout(float x, float y, float width, float height);
}
