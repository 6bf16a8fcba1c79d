package blob.binding;

import blob.bb.ParamHandle;
import blob.render.Canvas;
import blob.ui.Dimens;
import blob.widgets.Widget;

import com.badlogic.gdx.graphics.Color;

/**
 * A text value with its label, edited by typing (backspace takes the last character away); each
 * edit is set with this field as its source.
 */
public class BoundText<T> extends Widget {
    private static final Color FACE = new Color(0.12f, 0.13f, 0.16f, 1);
    public final ParamHandle<T> param;
    private final String label;

    public BoundText(ParamHandle<T> param, String label) {
        this.param = param;
        this.label = label;
    }

    @Override public void draw(Canvas canvas, float alpha) {
        canvas.fill(rectX + 1, rectY + 1, rectW - 2, rectH - 2, FACE);
        float top = rectY + (rectH - Dimens.lineHeight) / 2 + 2;
        // The trailing underscore marks the cursor at the end of the text.
        canvas.text(label + ": " + param.getValue() + "_", rectX + Dimens.padding, top, Color.WHITE);
    }

    @SuppressWarnings("unchecked")
    @Override public boolean keyTyped(char character) {
        // A null value turns into the text "null", which editing then starts from.
        String text = String.valueOf(param.getValue());
        if (character == '\b') {
            // Backspace on empty text still sets the empty text and counts as handled.
            text = text.isEmpty() ? text : text.substring(0, text.length() - 1);
        } else if (character >= ' ') {
            text += character;
        } else {
            // Control characters other than backspace are left unhandled.
            return false;
        }
        // The cast is not checked at run time, so a String is stored whatever T is. This field as
        // the source lets its own edits be told apart.
        param.set((T) text, this);
        return true;
    }
}
