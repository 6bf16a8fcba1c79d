/*
 * Pairs a text label with a child widget. The constructor adds the widget as a child, onLayout
 * places it in the right 60% of the row, and draw paints the label on the left before the
 * children.
 */
package blob.fields;

import blob.frame.ScreenContainer;
import blob.render.Canvas;
import blob.ui.Dimens;
import blob.views.View;

import com.badlogic.gdx.graphics.Color;

/**
 * A form's row: a label, and the widget that edits its value beside it.
 */
public class LabeledField<W extends View> extends View {
    public final W widget;
    private final String label;

    public LabeledField(ScreenContainer context, String label, W widget) {
        super(context);
        this.label = label;
        this.widget = widget;
        add(widget);
    }

    @Override public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Disabling the row also disables the widget, and draw then grays the label.
        widget.setEnabled(enabled);
    }

    @Override public void onLayout() {
        widget.setBounds(rectX + rectW * 0.4f, rectY + 2, rectW * 0.6f, rectH - 4);
    }

    @Override public void draw(Canvas canvas, float alpha) {
        canvas.text(label, rectX, rectY + (rectH - Dimens.lineHeight) / 2 + 2, enabled ? Color.WHITE : Color.GRAY);
        super.draw(canvas, alpha);
    }
}
