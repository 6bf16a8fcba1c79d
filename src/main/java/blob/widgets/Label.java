package blob.widgets;

import blob.frame.ScreenContainer;
import blob.render.Canvas;
import blob.ui.Dimens;
import blob.views.View;

import com.badlogic.gdx.graphics.Color;

/**
 * A line or lines of text.
 */
public class Label extends View {
    protected String text;

    public Label(ScreenContainer context, String text) {
        super(context);
        this.text = text;
    }

    /** The alignment and line count are layout hints: a label draws every line from its top left. */
    public Label(ScreenContainer context, String text, int align, int lines) {
        this(context, text);
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override public float getPrefHeight(float width, float height) {
        // A limit of -1 keeps trailing empty lines: "a\nb" and "a\n" are both two lines. The text
        // must not be null.
        return text.split("\n", -1).length * Dimens.lineHeight;
    }

    @Override public void draw(Canvas canvas, float alpha) {
        canvas.text(text, rectX, rectY, enabled ? Color.WHITE : Color.GRAY);
    }
}
