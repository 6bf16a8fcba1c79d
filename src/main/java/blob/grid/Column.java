package blob.grid;

/**
 * A column of a grid: its title, and either a fixed width or a weight of the width left over.
 */
public class Column {
    public final String title;
    public float weight;
    public float width;

    public Column(String title) {
        // A plain column has neither width nor weight, so it gets 0 wide.
        this(title, false, 0);
    }

    public Column(String title, boolean multiline, float weight) {
        this.title = title;
        this.weight = weight;
    }

    public Column width(float width) {
        this.width = width;
        // A fixed width drops any weight, so the column takes no share of the rest.
        weight = 0;
        return this;
    }

    /** The widths of the columns in the room given: fixed ones first, weights share the rest. */
    public static float[] widths(Column[] columns, float room) {
        float fixed = 0, weights = 0;
        for (Column column : columns) {
            fixed += column.width;
            weights += column.weight;
        }
        float[] widths = new float[columns.length];
        for (int i = 0; i < columns.length; i++) {
            // E.g. room 300, one fixed column of 100, weights 1 and 3 share 200 as 50 and 150;
            // without weights the rest stays empty, and room below the fixed total gives negative
            // shares.
            widths[i] = columns[i].width + (weights > 0 ? (room - fixed) * columns[i].weight / weights : 0);
        }
        return widths;
    }
}
