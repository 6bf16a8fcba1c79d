package blob.dialogs;

import blob.frame.ScreenContainer;
import blob.render.Canvas;
import blob.ui.ClickListener;
import blob.ui.Dimens;
import blob.views.View;
import blob.widgets.Label;
import blob.widgets.TextButton;

import com.badlogic.gdx.graphics.Color;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * A dialog over a screen: a title, a message, and its buttons in a row at the bottom. A modal
 * dialog shades the screen and takes every touch; a cancelable one closes on Escape or on a touch
 * outside it.
 */
public class Dialog extends View {
    private static final Color BACK = new Color(0.22f, 0.24f, 0.29f, 1);
    public boolean modal;
    protected final Label messageLabel;
    /**
     * The gap between body rows and between buttons; subclasses may change it.
     */
    protected float spacing = Dimens.padding;
    private final Label titleLabel;
    private final List<View> buttons = new ArrayList<>();
    /**
     * Dialogs start cancelable. setCancelable(false) stops cancel() and outside touches from
     * closing them.
     */
    private boolean cancelable = true;
    private Consumer<Dialog> onClose;

    public Dialog(ScreenContainer context) {
        super(context);
        titleLabel = new Label(context, "");
        messageLabel = new Label(context, "");
        add(titleLabel);
        add(messageLabel);
    }

    public void show() {
        // Adding only once lets a single remove in close() take the dialog off fully.
        if (!context.dialogs.contains(this)) {
            context.dialogs.add(this);
        }
    }

    /**
     * Takes the dialog off the screen and tells the close handler.
     */
    public void close() {
        // onClose runs only if this call removed the dialog, so closing twice tells the handler
        // once.
        if (context.dialogs.remove(this) && onClose != null) {
            onClose.accept(this);
        }
    }

    /**
     * Closes the dialog if it is cancelable.
     */
    public void cancel() {
        if (cancelable) {
            close();
        }
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setTitle(String title) {
        titleLabel.setText(title);
    }

    public void setMessage(String message) {
        messageLabel.setText(message);
    }

    public void setOnClose(Consumer<Dialog> onClose) {
        this.onClose = onClose;
    }

    /**
     * Adds a button that closes the dialog and then tells the listener its index.
     */
    public Dialog addButton(String text, ClickListener listener) {
        // The id is the number of buttons before this one, so the first button gets 0.
        TextButton button = new TextButton(context, text, buttons.size());
        button.clickListener = id -> {
            // The dialog is closed, and onClose told, before the listener runs.
            close();
            listener.onClick(id);
        };
        buttons.add(button);
        add(button);
        return this;
    }

    /**
     * The height of the body below the title.
     */
    @Override public float getPrefHeight(float width, float height) {
        // Without buttons there is no button row, so the body is just the message.
        return messageLabel.getPrefHeight(width, height) + (buttons.isEmpty() ? 0 : spacing + Dimens.rowHeight);
    }

    /**
     * Lays out the body in the given rectangle: the message, and the buttons at the bottom.
     */
    public void draw(float x, float y, float width, float height) {
        messageLabel.setBounds(x, y, width, messageLabel.getPrefHeight(width, height));
        // Buttons share the width minus the gaps: three in 300 with spacing 10 are 93.33 each.
        // With none, this divides by zero, but the loop sets no bounds.
        float buttonWidth = (width - spacing * (buttons.size() - 1)) / buttons.size();
        for (int i = 0; i < buttons.size(); i++) {
            // Every button sits on the last row of the body.
            buttons.get(i).setBounds(x + i * (buttonWidth + spacing), y + height - Dimens.rowHeight, buttonWidth, Dimens.rowHeight);
        }
    }

    /**
     * Centres the dialog on its screen, lays it out and draws it.
     */
    @Override public void draw(Canvas canvas, float alpha) {
        float padding = Dimens.padding;
        // At most 480 wide, leaving at least two paddings on each side of a narrow screen.
        rectW = Math.min(480, context.rectW - 4 * padding);
        // The body is measured at the inner width, inside one padding on each side.
        float body = getPrefHeight(rectW - 2 * padding, context.rectH);
        // The title line plus three paddings: above the title, between title and body, and below
        // the body.
        rectH = body + Dimens.lineHeight + 3 * padding;
        rectX = context.rectX + (context.rectW - rectW) / 2;
        rectY = context.rectY + (context.rectH - rectH) / 2;
        canvas.fill(rectX, rectY, rectW, rectH, BACK);
        titleLabel.setBounds(rectX + padding, rectY + padding, rectW - 2 * padding, Dimens.lineHeight);
        // The body starts below the title and the padding under it.
        draw(rectX + padding, rectY + 2 * padding + Dimens.lineHeight, rectW - 2 * padding, body);
        // Children are placed above before the base class draws them.
        super.draw(canvas, alpha);
    }

    /**
     * A touch outside a cancelable dialog closes it; a modal dialog takes every touch.
     */
    @Override public boolean touch(float x, float y) {
        // Children such as the buttons get the touch first.
        if (super.touch(x, y)) {
            return true;
        }
        if (cancelable) {
            close();
            return true;
        }
        // A dialog that is neither cancelable nor modal lets the touch through.
        return modal;
    }

    @Override protected boolean onTouch() {
        return true;
    }
}
