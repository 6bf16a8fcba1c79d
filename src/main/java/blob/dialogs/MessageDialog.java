package blob.dialogs;

import blob.frame.ScreenContainer;

/**
 * A dialog that tells a message under a title and offers its buttons.
 */
public class MessageDialog extends Dialog {
    public MessageDialog(ScreenContainer context) {
        super(context);
    }

    /**
     * Has no buttons until the caller adds them, and is not shown until show() is called.
     */
    public static MessageDialog create(ScreenContainer context, String title, String message) {
        MessageDialog dialog = new MessageDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        return dialog;
    }
}
