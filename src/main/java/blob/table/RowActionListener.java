package blob.table;

/**
 * Told of an action chosen on a row: the action's id and the row.
 */
public interface RowActionListener {
    void onMessage(int action, Object row);
}
