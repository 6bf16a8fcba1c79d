package blob.widgets;

import blob.bb.ParamHandle;
import blob.options.SlopeSpec;
import blob.render.Canvas;
import blob.scaling.ValueScaling;
import blob.ui.Dimens;

import com.badlogic.gdx.graphics.Color;

/**
 * A parameter's label and value as its scaling formats it; a touch switches a switch and moves a
 * choice to its next option.
 */
public class ParamWidget extends Widget {
    private static final Color FACE = new Color(0.18f, 0.2f, 0.25f, 1);
    public final ParamHandle<?> param;
    private final String label;

    public ParamWidget(ParamHandle<?> param, String label) {
        this.param = param;
        this.label = label;
    }

    /** The value's text: On or Off for a switch, else as the scaling formats it. */
    public String valueText() {
        Object value = param.getValue();
        ValueScaling scaling = param.getScaling();
        // Checked first, so a switch reads On or Off even when it has a scaling.
        if (value instanceof Boolean) {
            return (Boolean) value ? "On" : "Off";
        }
        if (scaling == null || value == null) {
            return String.valueOf(value);
        }
        // The value must be a Number here. It is normalized first, then formatted by the scaling.
        return scaling.displayText(scaling.toNormalized(((Number) value).floatValue()));
    }

    @Override public void draw(Canvas canvas, float alpha) {
        canvas.fill(rectX + 1, rectY + 1, rectW - 2, rectH - 2, enabled ? FACE : Color.DARK_GRAY);
        // A null or empty label shows the value alone, else "label: value".
        String text = label == null || label.isEmpty() ? valueText() : label + ": " + valueText();
        canvas.text(text, rectX + Dimens.padding, rectY + (rectH - Dimens.lineHeight) / 2 + 2, Color.WHITE);
    }

    @SuppressWarnings("unchecked")
    @Override protected boolean onTouch() {
        Object value = param.getValue();
        if (value instanceof Boolean) {
            ((ParamHandle<Boolean>) param).set(!(Boolean) value, this);
        } else if (value instanceof Integer && param.getScaling() instanceof SlopeSpec) {
            // Steps to the next option and wraps: with three options, 2 goes to 0. There must be
            // at least one option.
            int count = ((SlopeSpec) param.getScaling()).options.length;
            ((ParamHandle<Integer>) param).set(((Integer) value + 1) % count, this);
        }
        // The touch is consumed even when the value is neither a switch nor a choice.
        return true;
    }
}
