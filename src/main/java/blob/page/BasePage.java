package blob.page;

import blob.app.App;
import blob.frame.ScreenContainer;
import blob.screens.Panel;

/**
 * A page of the app under its id, shown in the app's screen.
 */
public abstract class BasePage extends Panel {
    protected final ScreenContainer page = app.display.getScreen();

    public BasePage(App app, int id) {
        super(app);
        this.id = id;
    }
}
