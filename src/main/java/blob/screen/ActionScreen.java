package blob.screen;

import blob.action.ActionArgs;
import blob.app.App;
import blob.frame.ScreenContainer;
import blob.menu.MenuItem;
import blob.screens.Panel;
import blob.views.ColumnView;
import blob.views.View;
import blob.widgets.TextButton;

/**
 * A screen listing what the app offers (App.menu), one button each; a click is the action of the
 * entry's id.
 */
public class ActionScreen extends Panel {
    /**
     * Field initializers run after Panel's constructor, so app is already set here.
     */
    protected final ScreenContainer page = app.display.getScreen();
    protected final int context;

    public ActionScreen(App app, int context) {
        super(app);
        this.context = context;
    }

    @Override public void onShow() {
        page.setTitle("Home");
        View list = new ColumnView(page);
        for (MenuItem item : app.menu) {
            TextButton button = new TextButton(page, item.label, item.id);
            // A menu click passes the entry's id and no arguments.
            button.clickListener = id -> onAction(id, null);
            list.add(button);
        }
        page.setContent(list);
    }

    /**
     * Opens the page or screen of the id in the app's screen; false if the app has none.
     */
    public boolean onAction(int id, ActionArgs args) {
        Panel panel = app.createPanel(id);
        if (panel == null) {
            // With no panel for the id nothing changes, and the caller sees false.
            return false;
        }
        // The screen is looked up at the time of the call, and it hides this panel before showing
        // the new one.
        app.display.getScreen().showPanel(panel);
        return true;
    }
}
