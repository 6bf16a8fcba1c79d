package blob.actiondialog;

import blob.app.App;
import blob.dialogs.Dialog;
import blob.frame.ScreenContainer;

/**
 * The action dialog a menu screen opens for its context: its title and a button that closes it.
 */
public class ActionDialog extends Dialog {
    public ActionDialog(ScreenContainer page, int context, App app) {
        super(page);
        setTitle("Actions");
        // An empty handler: the button runs nothing of its own.
        addButton("Close", id -> { });
    }
}
