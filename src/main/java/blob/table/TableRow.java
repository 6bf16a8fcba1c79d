package blob.table;

import blob.bb.ParamHandle;

/**
 * A row of a table: the values of its cells and the item it shows.
 *
 * @param <T> the item
 */
public class TableRow<T> {
    public ParamHandle[] cells;
    public T data;
}
