package blob.scroll;

import blob.frame.ScreenContainer;
import blob.node.LayoutNode;
import blob.render.Canvas;
import blob.ui.Dimens;
import blob.views.View;

/**
 * A form whose fields its layout places; the mouse wheel scrolls it, and it draws only the fields
 * that lie wholly within it.
 */
public abstract class ScrollForm extends View {
    private float offset;

    public ScrollForm(ScreenContainer context) {
        super(context);
    }

    public abstract LayoutNode buildLayout();

    @Override public void onLayout() {
        // Fields move up by the offset, and the padding is kept on every side.
        buildLayout().layout(rectX + Dimens.padding, rectY + Dimens.padding - offset, rectW - 2 * Dimens.padding, rectH - 2 * Dimens.padding);
    }

    @Override public void draw(Canvas canvas, float alpha) {
        for (View child : children) {
            // A field that lies partly outside the form is not drawn at all.
            if (child.rectY >= rectY && child.rectY + child.rectH <= rectY + rectH) {
                child.draw(canvas, alpha);
            }
        }
    }

    /** Scrolls by rows, down to the lowest field. */
    @Override public boolean scrolled(float amount) {
        float bottom = rectY;
        for (View child : children) {
            bottom = Math.max(bottom, child.rectY + child.rectH);
        }
        // Clamped between 0 and the point where the lowest field plus padding meets the bottom
        // edge. With rectY 0, rectH 300, content bottom 500 and padding 10, the most is 210.
        offset = Math.max(0, Math.min(offset + amount * Dimens.rowHeight, offset + bottom + Dimens.padding - rectY - rectH));
        // Lays out again so that the fields move at once.
        onLayout();
        return true;
    }
}
