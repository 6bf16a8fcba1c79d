/*
 * An action screen that opens an ActionDialog for action 5 and hands every other action to
 * ActionScreen.
 */
package blob.home;

import blob.action.ActionArgs;
import blob.actiondialog.ActionDialog;
import blob.app.App;
import blob.screen.ActionScreen;

public final class MenuScreen extends ActionScreen {

    public MenuScreen(App app, int context) {
        super(app, context);
    }

    @Override public final boolean onAction(int actionId, ActionArgs data) {
        // Returning true marks the action as handled here, so the superclass never sees it.
        if (actionId == 5) {
            new ActionDialog(page, context, app).show();
            return true;
        }
        return super.onAction(actionId, data);
    }
}
