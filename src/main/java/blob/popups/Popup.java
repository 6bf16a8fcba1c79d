package blob.popups;

import blob.dialogs.Dialog;
import blob.screens.BaseScreen;

/**
 * A popup of options over a screen; the chosen option's index goes to the screen.
 */
public class Popup extends Dialog {
    public Popup(BaseScreen owner, String title, String... options) {
        super(owner.ui);
        setTitle(title);
        for (String option : options) {
            // The index goes with this popup, so the screen knows which popup answered.
            addButton(option, index -> owner.onPopupOption(index, this));
        }
    }
}
