package blob.screens;

import blob.app.App;

/**
 * A page or screen: the app creates it by its id (App.createPanel), and a Screen shows it.
 */
public abstract class Panel {
    /**
     * Set by subclasses. Screen treats id 1 as the home panel.
     */
    public int id;
    protected final App app;

    protected Panel(App app) {
        this.app = app;
    }

    public void onShow() {
    }

    public void onHide() {
    }

    /**
     * Back (Escape) on this panel; false leaves it to the screen, which goes home.
     */
    public boolean onBack() {
        return false;
    }
}
