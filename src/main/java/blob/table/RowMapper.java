package blob.table;

import java.util.List;

/**
 * Maps the items of a bound list to the rows of a table.
 */
public abstract class RowMapper {
    /**
     * Empty until bind. bind keeps the given list itself, not a copy.
     */
    public List<?> items = List.of();

    public abstract TableRow map(Object item);

    public void bind(List<?> items) {
        this.items = items;
    }
}
