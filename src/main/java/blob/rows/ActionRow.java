package blob.rows;

import blob.actions.Action;
import blob.bb.ParamHandle;
import blob.frame.ScreenContainer;
import blob.grid.Column;
import blob.table.RowActionListener;
import blob.table.TableRow;
import blob.ui.Dimens;
import blob.views.View;
import blob.widgets.Label;
import blob.widgets.TextButton;

/**
 * A row of a grid: a cell view for each column, then a button for each action in the last
 * column; a click on a button tells the listener the action's id and the row it shows.
 */
public class ActionRow extends View {
    public RowActionListener listener;
    public TableRow row;
    protected final Column[] columns;
    private final int cellCount;

    public ActionRow(ScreenContainer context, int index, Column[] columns, Action[] actions) {
        super(context);
        this.columns = columns;
        createCells(columns);
        // Children below this index are the cells, and the action buttons follow them.
        cellCount = children.size();
        for (Action action : actions) {
            TextButton button = new TextButton(context, action.label, action.id);
            // The listener and row are read at click time, so they may be set after construction.
            button.clickListener = id -> {
                if (listener != null) {
                    listener.onMessage(id, row);
                }
            };
            add(button);
        }
    }

    /** The column that holds the buttons of the actions. */
    public static Column actionColumn(Action[] actions, float weight) {
        return new Column("", false, weight);
    }

    /** A label for each column. */
    public void createCells(Column[] columns) {
        for (Column column : columns) {
            add(new Label(context, ""));
        }
    }

    /** Shows the row: each cell's value as text. */
    public void bindRow(ParamHandle[] cells, Object rowData) {
        row = (TableRow) rowData;
        // Extra cells beyond the labels, or labels beyond the cells, are left unchanged.
        for (int i = 0; i < cells.length && i < cellCount; i++) {
            ((Label) children.get(i)).setText(String.valueOf(cells[i].getValue()));
        }
    }

    @Override public void onLayout() {
        float[] widths = Column.widths(columns, rectW);
        float x = rectX;
        for (int i = 0; i < columns.length; i++) {
            // Columns past the cells still move x along.
            if (i < cellCount) {
                View cell = children.get(i);
                float height = cell.getPrefHeight(widths[i], rectH);
                // Each cell is centred vertically and inset by the padding on its left.
                cell.setBounds(x + Dimens.padding, rectY + (rectH - height) / 2, widths[i] - Dimens.padding, height);
            }
            x += widths[i];
        }
        int buttons = children.size() - cellCount;
        // The buttons split the last column evenly. For example, 120 px for 3 buttons gives 40
        // each; with no columns the width is 0.
        float width = widths.length == 0 ? 0 : widths[widths.length - 1] / Math.max(1, buttons);
        for (int i = 0; i < buttons; i++) {
            // The buttons are right-aligned, with button i starting (buttons - i) widths from the
            // right edge, inset by 2 px.
            children.get(cellCount + i).setBounds(rectX + rectW - (buttons - i) * width, rectY + 2, width - 2, rectH - 4);
        }
    }
}
