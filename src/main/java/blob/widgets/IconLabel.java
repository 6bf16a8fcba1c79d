/*
 * Draws a square in the icon's colour, three quarters of a line high, then shifts the label's text
 * right past it.
 */
package blob.widgets;

import blob.frame.ScreenContainer;
import blob.icons.Icon;
import blob.render.Canvas;
import blob.ui.Dimens;

/**
 * A label with an icon before its text.
 */
public class IconLabel extends Label {
    public final Icon icon;

    public IconLabel(ScreenContainer context, String text, Icon icon, int align, int lines) {
        super(context, text, align, lines);
        this.icon = new Icon(icon.color);
    }

    @Override public void draw(Canvas canvas, float alpha) {
        float size = Dimens.lineHeight * 0.75f;
        canvas.fill(rectX, rectY + 2, size, size, icon.color);
        rectX += size + Dimens.padding;
        super.draw(canvas, alpha);
        // Restores rectX so that each draw does not push the text further right.
        rectX -= size + Dimens.padding;
    }
}
