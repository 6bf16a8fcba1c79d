package blob.screens;

import blob.actions.Action;
import blob.app.App;
import blob.json.JsonState;
import blob.mixers.MixerManager;
import blob.popups.Popup;

/**
 * A screen of the app that opens other screens: it shows itself in the app's screen (ui), reaches
 * the console models through the mixer manager, and may keep its state, take actions and answer
 * the options of a popup.
 */
public abstract class BaseScreen extends Panel {
    public final Screen ui;
    public final MixerManager screenManager;

    protected BaseScreen(App app, int id) {
        super(app);
        this.id = id;
        ui = app.display.getScreen();
        screenManager = app.mixerManager;
    }

    /** Whether the screen may stay open while a remote-mix tunnel runs. */
    public boolean isTunnelCapable() {
        return true;
    }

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
