package blob.tabview;

import blob.frame.ScreenContainer;
import blob.menu.MenuItem;
import blob.render.Canvas;
import blob.screens.Screen;
import blob.ui.Dimens;
import blob.views.View;

import com.badlogic.gdx.graphics.Color;

/**
 * A row of tabs over the view's content: each tab opens the page of its id in the screen, and the
 * tab of the page shown stands out. The content is laid out below the row.
 */
public class TabView extends View {
    private static final Color FACE = new Color(0.16f, 0.18f, 0.22f, 1);
    private static final Color SHOWN = new Color(0.22f, 0.32f, 0.45f, 1);
    private final MenuItem[] tabs;

    public TabView(ScreenContainer context, MenuItem[] tabs) {
        super(context);
        this.tabs = tabs;
    }

    /** Places the view, and lays out its content in the room below the tabs. */
    @Override public void setBounds(float x, float y, float width, float height) {
        // Keeps the whole rectangle for the tabs and passes only the room below the row to layout.
        rectX = x;
        rectY = y;
        rectW = width;
        rectH = height;
        // With height 300 and rowHeight 40, the content gets 260, starting 40 lower.
        layout(x, y + Dimens.rowHeight, width, height - Dimens.rowHeight);
    }

    @Override public void draw(Canvas canvas, float alpha) {
        // All tabs share the width equally.
        float width = rectW / tabs.length;
        for (int i = 0; i < tabs.length; i++) {
            // The context must be a Screen, or the cast throws.
            Color face = tabs[i].id == ((Screen) context).panel.id ? SHOWN : FACE;
            // Inset 1 on each side and 2 at the bottom, so neighbouring tabs stay apart.
            canvas.fill(rectX + i * width + 1, rectY, width - 2, Dimens.rowHeight - 2, face);
            canvas.text(tabs[i].label, rectX + i * width + Dimens.padding, rectY + (Dimens.rowHeight - Dimens.lineHeight) / 2 + 2, Color.WHITE);
        }
        super.draw(canvas, alpha);
    }

    @Override public boolean touch(float x, float y) {
        // Touches outside the tab row go on to the content.
        if (!enabled || x < rectX || x >= rectX + rectW || y < rectY || y >= rectY + Dimens.rowHeight) {
            return super.touch(x, y);
        }
        Screen screen = (Screen) context;
        // The tab under x: width 400 with 4 tabs and x 250 past rectX gives tab 2. x is below
        // rectX + rectW, so the index stays in range.
        MenuItem tab = tabs[(int) ((x - rectX) / (rectW / tabs.length))];
        // Touching the tab already shown is consumed but changes nothing.
        if (tab.id != screen.panel.id) {
            screen.showPanel(screen.createPanel(tab.id));
        }
        return true;
    }
}
