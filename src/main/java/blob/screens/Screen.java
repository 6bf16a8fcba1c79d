package blob.screens;

import blob.app.App;
import blob.frame.ScreenContainer;
import blob.screenstate.ScreenState;

/**
 * The frame the app shows, holding one panel at a time. Panel 1 is the home screen.
 */
public class Screen extends ScreenContainer {
    private final App app;
    public Panel panel;
    private final ScreenState state;

    public Screen(App app) {
        this.app = app;
        state = new ScreenState(app);
    }

    public ScreenState getState() {
        return state;
    }

    /** Shows the panel again, with what it shows now. */
    public void refresh() {
        if (panel != null) {
            // Showing the same panel runs its onHide and then its onShow.
            showPanel(panel);
        }
    }

    /**
     * Hides the shown panel and shows the next in a cleared frame.
     */
    public void showPanel(Panel next) {
        if (panel != null) {
            panel.onHide();
        }
        panel = next;
        // The title, subtitle and content are cleared before onShow, so the next panel starts from
        // an empty frame.
        setSubtitle("");
        setTitle("");
        setContent(null);
        // next must not be null, because its onShow is called.
        next.onShow();
    }

    public Panel createPanel(int id) {
        return app.createPanel(id);
    }

    /**
     * Back (Escape): the top dialog is cancelled if it may be; without a dialog, a panel that does
     * not take it gives way to the home screen.
     */
    public void back() {
        if (!dialogs.isEmpty()) {
            // Only the top dialog is cancelled; the panel is not asked.
            dialogs.get(dialogs.size() - 1).cancel();
        } else if (panel != null && !panel.onBack() && panel.id != 1) {
            showPanel(createPanel(1));
        }
    }
}
