/*
 * Progress dialog shown while reconnecting, with a message above a single Cancel button that
 * reports its click to the given listener.
 */
package blob.connection;

import blob.dialogs.ProgressDialog;
import blob.layout.ColumnLayout;
import blob.screens.Screen;
import blob.ui.ClickListener;
import blob.ui.Dimens;
import blob.widgets.TextButton;

public final class ReconnectDialog extends ProgressDialog {
    private final TextButton cancelButton = new TextButton(context, "Cancel", 0);

    public ReconnectDialog(final Screen screen, final ClickListener listener) {
        super(screen);
        setTitle("Reconnecting");
        setMessage("Synchronizing...");
        modal = true;
        // The cancel button fires only once
        cancelButton.clickListener = index -> {
            listener.onClick(index);
            setMessage("Canceling... please wait");
            cancelButton.clickListener = null;
        };
        addWidget(cancelButton);
        setCancelable(false);
    }

    /**
     * A fixed height of three and a half lines, whatever size is offered.
     */
    @Override
    public final float getPrefHeight(final float w, final float h) {
        return Dimens.lineHeight * 3.5f;
    }

    @Override
    public final void draw(final float x, final float y, final float w, final float h) {
        // Rebuilt on every draw, with the message label on top and the Cancel button placed last.
        final ColumnLayout column = new ColumnLayout(0.0f);
        column.add(messageLabel);
        column.spacing = spacing;
        column.addLast(cancelButton);
        column.build().layout(x, y, w, h);
    }
}
