package blob.views.routing;

import blob.app.App;
import blob.frame.ScreenContainer;
import blob.menu.MenuItem;
import blob.outrouting.Output;
import blob.render.Canvas;
import blob.sources.Source;
import blob.tabview.TabView;
import blob.ui.Dimens;

import com.badlogic.gdx.graphics.Color;

/**
 * A routing page's view under the tabs of the output types: the targets (the outputs of the
 * page's type) in a column, and beside them the sources, the tap points (where the page has them)
 * and the details of the shown output. A click on a target is the page's to handle; once it has
 * shown that output and updated the selection, the target stands out with its source and tap, and
 * a click on a source or tap sets the output's.
 */
public abstract class RoutingView extends TabView {
    private static final Color FACE = new Color(0.18f, 0.2f, 0.25f, 1);
    private static final Color SELECTED = new Color(0.22f, 0.32f, 0.45f, 1);
    /**
     * Four source cells per row.
     */
    private static final int COLUMNS = 4;
    /** The output type: the id of the page shown. */
    protected int type;
    /**
     * -1 for none. selected follows clicked only when updateSelection is called.
     */
    private int clicked = -1;
    private int selected = -1;
    private boolean details;

    public RoutingView(ScreenContainer context, MenuItem[] outputTypes) {
        super(context, outputTypes);
    }

    public abstract String[] getTargetNames();

    public abstract Source[] getSources();

    public abstract String[] getOptionNames();

    public abstract void onTargetClick(int index);

    /** Takes the type of the page the app shows. */
    public void attach(App app) {
        // Read from the screen shown at attach time.
        type = app.display.getScreen().panel.id;
    }

    /** The target last clicked becomes the selected one, with the shown output's source. */
    public void updateSelection() {
        selected = clicked;
    }

    /** Shows the shown output's details below the sources. */
    public void updateDetails() {
        details = true;
    }

    /**
     * 28 at scale 1: 20 + 8.
     */
    private static float row() {
        return Dimens.lineHeight + Dimens.padding;
    }

    private float top() {
        // Below the tab row: rectY + 36 + 8, so rectY + 44 at scale 1.
        return rectY + Dimens.rowHeight + Dimens.padding;
    }

    /**
     * Targets take the left quarter.
     */
    private float sourcesLeft() {
        return rectX + rectW / 4;
    }

    private float sourcesWidth() {
        // Sources reach to the right edge less padding. With rectX 0 and rectW 800: left 200,
        // width 592, cells 148.
        return rectX + rectW - Dimens.padding - sourcesLeft();
    }

    /** The top of the tap points' row. */
    private float tapsTop() {
        // Source rows are rounded up: 9 sources take 3 rows.
        return top() + ((getSources().length + COLUMNS - 1) / COLUMNS) * row() + Dimens.padding;
    }

    @Override public void draw(Canvas canvas, float alpha) {
        super.draw(canvas, alpha);
        String[] targets = getTargetNames();
        for (int i = 0; i < targets.length; i++) {
            cell(canvas, targets[i], rectX + Dimens.padding, top() + i * row(), rectW / 4 - 2 * Dimens.padding, i == selected);
        }
        // An output counts only once a target is selected.
        Output output = selected >= 0 ? Output.shown : null;
        Source[] sources = getSources();
        float cellWidth = sourcesWidth() / COLUMNS;
        for (int i = 0; i < sources.length; i++) {
            // Highlights the output's current source.
            boolean taken = output != null && output.source.getValue() == i;
            cell(canvas, sources[i].label, sourcesLeft() + i % COLUMNS * cellWidth, top() + i / COLUMNS * row(), cellWidth, taken);
        }
        String[] taps = getOptionNames();
        float y = tapsTop();
        if (taps != null) {
            float width = sourcesWidth() / taps.length;
            for (int i = 0; i < taps.length; i++) {
                boolean taken = output != null && output.tap != null && output.tap.getValue() == i;
                cell(canvas, taps[i], sourcesLeft() + i * width, y, width, taken);
            }
            // Details go below the tap row when there is one.
            y += row() + Dimens.padding;
        }
        if (details && output != null) {
            // Details need a selection as well as updateDetails.
            canvas.text(output.name + " takes " + sources[output.source.getValue()].label, sourcesLeft(), y, Color.WHITE);
        }
    }

    private static void cell(Canvas canvas, String text, float x, float y, float width, boolean chosen) {
        // Inset 1 pixel on each side so neighbouring cells show a gap.
        canvas.fill(x + 1, y + 1, width - 2, row() - 2, chosen ? SELECTED : FACE);
        canvas.text(text, x + Dimens.padding / 2, y + Dimens.padding / 2 + 2, Color.WHITE);
    }

    @Override public boolean touch(float x, float y) {
        // Children get the touch first.
        if (super.touch(x, y)) {
            return true;
        }
        if (!enabled || y < top() || x < rectX || x >= rectX + rectW) {
            return false;
        }
        // One row height for every column, counted from top.
        int row = (int) ((y - top()) / row());
        if (x < sourcesLeft()) {
            if (row < getTargetNames().length) {
                // Set before onTargetClick, so updateSelection called from it picks this row.
                clicked = row;
                onTargetClick(row);
            }
            // A click in the target column is taken even below the last target.
            return true;
        }
        Output output = selected >= 0 ? Output.shown : null;
        // Kept below 1, so a click at the right edge maps to the last column, not to column 4.
        float share = Math.min(0.999f, (x - sourcesLeft()) / sourcesWidth());
        // With cells of 148 from 200, x = 500 gives share 0.507 and column 2; in row 1 that is
        // index 6.
        int index = row * COLUMNS + (int) (share * COLUMNS);
        String[] taps = getOptionNames();
        // Only clicks above the tap row pick sources; an index past the last source is ignored.
        if (output != null && y < tapsTop() && index < getSources().length) {
            output.source.set(index, this);
        } else if (output != null && output.tap != null && taps != null && y >= tapsTop() && y < tapsTop() + row()) {
            // Taps share the full width, so the column comes from taps.length.
            output.tap.set((int) (share * taps.length), this);
        }
        return true;
    }
}
