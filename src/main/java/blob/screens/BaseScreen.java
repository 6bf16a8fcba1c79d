package blob.screens;

import blob.actions.Action;
import blob.app.App;
import blob.json.JsonState;
import blob.popups.Popup;

/**
 * A screen of the app that opens other screens: it shows itself in the app's screen (ui), reaches
 * the console models through the app's mixer manager, and may keep its state, take actions and
 * answer the options of a popup.
 */
public abstract class BaseScreen extends Panel {
    public final Screen ui;

    protected BaseScreen(App app, int id) {
        super(app);
        this.id = id;
        // Read once, so a later change of the app's screen is not followed.
        ui = app.display.getScreen();
    }

    /** Whether the screen may stay open while a remote-mix tunnel runs. */
    public boolean isTunnelCapable() {
        // True by default; a screen that must close while a tunnel runs returns false.
        return true;
    }

    /**
     * Does nothing by default; a screen with state overrides both this and saveState.
     */
    public void restoreState(JsonState state) {
    }

    public void saveState(JsonState state) {
    }

    public void onAction(Action action) {
    }

    /** The option of the popup that was chosen; false if the screen has none for it. */
    public boolean onPopupOption(int option, Popup popup) {
        return false;
    }
}
