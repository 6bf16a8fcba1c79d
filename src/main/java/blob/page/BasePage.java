package blob.page;

import blob.app.App;
import blob.frame.ScreenContainer;
import blob.screens.Panel;
import blob.views.ColumnView;
import blob.views.View;
import blob.widgets.Label;

/**
 * A page of the app under its id, shown in the app's screen.
 */
public abstract class BasePage extends Panel {
    /**
     * Runs after super(app) returns, so the app field is already set when the screen is read.
     */
    protected final ScreenContainer page = app.display.getScreen();

    public BasePage(App app, int id) {
        super(app);
        this.id = id;
    }

    /**
     * Whether the part of the console that the page shows is missing, as when no console is
     * connected; the page then shows that in place of its content.
     */
    protected boolean noConsole(Object part) {
        // Replaces the page's content with the note; a caller given true should not build its own
        // content.
        if (part == null) {
            View note = new ColumnView(page);
            note.add(new Label(page, "No console connected"));
            page.setContent(note);
        }
        return part == null;
    }
}
