/*
 * A label drawn in sky blue at its top-left corner; it replaces the base label's drawing rather
 * than adding to it.
 */
package blob.fields;

import blob.frame.ScreenContainer;
import blob.render.Canvas;
import blob.widgets.Label;

import com.badlogic.gdx.graphics.Color;

/**
 * The title of a section of a form.
 */
public class TitleLabel extends Label {
    public TitleLabel(ScreenContainer context, String text) {
        super(context, text);
    }

    @Override public void draw(Canvas canvas, float alpha) {
        canvas.text(text, rectX, rectY, Color.SKY);
    }
}
