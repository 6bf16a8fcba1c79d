package blob.dialogs;

import blob.frame.ScreenContainer;

/**
 * A dialog that tells a message under a title and offers its buttons.
 */
public class MessageDialog extends Dialog {
    public MessageDialog(ScreenContainer skin) {
        super(skin);
    }

    public static MessageDialog create(ScreenContainer skin, String title, String message) {
        MessageDialog dialog = new MessageDialog(skin);
        dialog.setTitle(title);
        dialog.setMessage(message);
        return dialog;
    }
}
