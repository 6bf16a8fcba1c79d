package blob.dialogs;

import blob.frame.ScreenContainer;
import blob.ui.ClickListener;

/**
 * A modal question with a negative and a positive answer; each closes it, and a null listener
 * does nothing more.
 */
public class ConfirmDialog extends Dialog {
    public ConfirmDialog(ScreenContainer context) {
        super(context);
        // Modal, so the screen beneath gets no touches while this shows.
        modal = true;
    }

    public void setNegativeButton(String text, ClickListener listener) {
        // A no-op replaces null so the button still closes the dialog. Ids follow call order,
        // starting at 0.
        addButton(text, listener != null ? listener : id -> { });
    }

    public void setPositiveButton(String text, ClickListener listener) {
        addButton(text, listener != null ? listener : id -> { });
    }
}
