/*
 * Fills a face, dark grey when disabled, and draws its text roughly centred vertically. A touch
 * passes the button's id to the click listener if one is set.
 */
package blob.widgets;

import blob.frame.ScreenContainer;
import blob.render.Canvas;
import blob.ui.ClickListener;
import blob.ui.Dimens;
import blob.views.View;

import com.badlogic.gdx.graphics.Color;

/**
 * A button showing its text; a click tells the click listener the button's id.
 */
public class TextButton extends View {
    private static final Color FACE = new Color(0.22f, 0.32f, 0.45f, 1);
    private final String text;
    private final int id;
    public ClickListener clickListener;

    public TextButton(ScreenContainer context, String text, int id) {
        super(context);
        this.text = text;
        this.id = id;
    }

    @Override public void draw(Canvas canvas, float alpha) {
        canvas.fill(rectX, rectY, rectW, rectH, enabled ? FACE : Color.DARK_GRAY);
        // For example, with a height of 40 and a line height of 20, the text's top sits 12 below
        // the button's top.
        canvas.text(text, rectX + Dimens.padding, rectY + (rectH - Dimens.lineHeight) / 2 + 2, Color.WHITE);
    }

    @Override protected boolean onTouch() {
        if (clickListener != null) {
            clickListener.onClick(id);
        }
        // Claims the touch even when no listener is set.
        return true;
    }
}
