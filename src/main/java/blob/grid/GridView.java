package blob.grid;

import blob.actions.Action;
import blob.frame.ScreenContainer;
import blob.render.Canvas;
import blob.rows.ActionRow;
import blob.table.RowMapper;
import blob.table.TableRow;
import blob.ui.Dimens;
import blob.views.View;

import com.badlogic.gdx.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * A table: the column titles, then a row view for each item of its mapper's list, made by the row
 * factory (plain rows of text without one) and bound to the item's row at each layout and frame.
 *
 * @param <R> the rows it shows
 */
public class GridView<R> extends View {
    /** Makes the view of a row. */
    public interface RowFactory {
        View create(ScreenContainer context, int index, Column[] columns);
    }

    /**
     * The default rows are action rows without actions; bindRows casts every row to ActionRow, so
     * a factory must return one.
     */
    public RowFactory rowFactory = (context, index, columns) -> new ActionRow(context, index, columns, new Action[0]);
    private Column[] columns = new Column[0];
    private float rowHeight = Dimens.rowHeight;
    private RowMapper mapper;

    public GridView(ScreenContainer context) {
        super(context);
    }

    public void setColumns(Column[] columns) {
        this.columns = columns;
    }

    public void setRowHeight(float rowHeight) {
        this.rowHeight = rowHeight;
    }

    public void setMapper(RowMapper mapper) {
        this.mapper = mapper;
    }

    @Override public void onLayout() {
        // Rows are bound at layout and again at each draw, so list changes show within a frame.
        bindRows();
    }

    @Override public void draw(Canvas canvas, float alpha) {
        // Each title starts at its column's left edge plus padding.
        float[] widths = Column.widths(columns, rectW);
        float x = rectX;
        for (int i = 0; i < columns.length; i++) {
            canvas.text(columns[i].title, x + Dimens.padding, rectY, Color.GRAY);
            x += widths[i];
        }
        bindRows();
        super.draw(canvas, alpha);
    }

    /** A row view for each item, bound to the item's row and placed below the titles. */
    private void bindRows() {
        // Copied first, so the list can change during binding without shifting indexes; no mapper
        // means no rows.
        List<?> items = mapper == null ? List.of() : new ArrayList<>(mapper.items);
        // Surplus rows are trimmed from the end and missing ones added in order, so row i is
        // always child i.
        while (children.size() > items.size()) {
            children.remove(children.size() - 1);
        }
        for (int i = 0; i < items.size(); i++) {
            if (i == children.size()) {
                add(rowFactory.create(context, i, columns));
            }
            TableRow<?> row = mapper.map(items.get(i));
            ActionRow view = (ActionRow) children.get(i);
            view.bindRow(row.cells, row);
            // Rows start one line below the top, leaving room for the titles; e.g. row 2 sits at
            // rectY + lineHeight + 2 * rowHeight.
            view.setBounds(rectX, rectY + Dimens.lineHeight + i * rowHeight, rectW, rowHeight);
        }
    }
}
