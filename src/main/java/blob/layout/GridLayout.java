/*
 * Lays views out in a grid of equal cells, filling each row from left to right before starting the
 * next.
 */
package blob.layout;

import blob.node.LayoutNode;
import blob.ui.Gravity;

/**
 * Places its views in rows of equal cells, a number of columns wide, spacing apart.
 */
public class GridLayout extends LayoutBuilder {
    private final int columns;

    public GridLayout(int columns, Gravity gravity) {
        this.columns = columns;
    }

    @Override public LayoutNode build() {
        return (x, y, width, height) -> {
            // Rows are rounded up: 7 views in 3 columns give 3 rows, the last of which holds one
            // view.
            int rows = (views.size() + columns - 1) / columns;
            float cellWidth = (width - spacing * (columns - 1)) / columns;
            float cellHeight = (height - spacing * (rows - 1)) / rows;
            for (int i = 0; i < views.size(); i++) {
                // View i goes to column i % columns and row i / columns, so with 3 columns view 4
                // sits in row 1, column 1.
                views.get(i).setBounds(x + i % columns * (cellWidth + spacing), y + i / columns * (cellHeight + spacing), cellWidth, cellHeight);
            }
        };
    }
}
