package blob.textedit;

import blob.bb.ParamHandle;
import blob.frame.ScreenContainer;
import blob.render.Canvas;
import blob.ui.Dimens;
import blob.validation.Validator;
import blob.views.View;

import com.badlogic.gdx.graphics.Color;

/**
 * A line of text bound to a value: it shows the value, or its hint while the value is empty. A
 * click starts editing it: the typed keys go to the field last clicked, a character the filter
 * refuses is dropped, and Enter sets the value if the validators accept the text (shown red
 * while they do not).
 */
public class TextField extends View {
    private static final Color FACE = new Color(0.12f, 0.13f, 0.16f, 1);
    /**
     * Static, so only one field edits at a time, and clicking another field takes the keys.
     */
    private static TextField editing;
    private final String hint;
    private ParamHandle<String> param;
    private Validator filter;
    private Validator[] validators = new Validator[0];
    /**
     * The working copy while editing. The value changes only on Enter with valid text.
     */
    private String typed = "";

    public TextField(ScreenContainer context, String hint) {
        super(context);
        this.hint = hint;
    }

    public void bind(ParamHandle<String> param) {
        this.param = param;
    }

    public void setFilter(Validator filter) {
        this.filter = filter;
    }

    public void setValidators(Validator[] validators) {
        this.validators = validators;
    }

    public void clearValidators() {
        validators = new Validator[0];
    }

    /** The text shown: the text being typed, else the value. */
    public String getText() {
        if (editing == this) {
            return typed;
        }
        // Empty when unbound or when the value is null.
        return param == null || param.getValue() == null ? "" : param.getValue();
    }

    private boolean valid() {
        // With no validators, any text is accepted.
        for (Validator validator : validators) {
            if (!validator.accepts(typed)) {
                return false;
            }
        }
        return true;
    }

    @Override public void draw(Canvas canvas, float alpha) {
        canvas.fill(rectX, rectY, rectW, rectH, enabled ? FACE : Color.DARK_GRAY);
        String text = getText();
        // Grey when disabled or empty. Red only while editing text the validators refuse.
        Color color = !enabled || text.isEmpty() ? Color.GRAY : editing == this && !valid() ? Color.RED : Color.WHITE;
        float y = rectY + (rectH - Dimens.lineHeight) / 2 + 2;
        // The hint shows only when empty and not editing. While editing, a trailing underscore
        // marks the cursor.
        canvas.text(text.isEmpty() && editing != this ? hint : editing == this ? text + "_" : text, rectX + Dimens.padding, y, color);
    }

    @Override protected boolean onTouch() {
        if (editing != this) {
            // Editing starts from the current value. Clicking again keeps what has been typed.
            typed = getText();
            editing = this;
        }
        return true;
    }

    @Override public boolean keyTyped(char character) {
        if (editing != this || !enabled) {
            return false;
        }
        if (character == '\r' || character == '\n') {
            // Invalid text keeps the field editing.
            if (valid()) {
                // Editing ends before set, so anything that reads the field during set sees the
                // value, not the typed text.
                editing = null;
                param.set(typed, this);
            }
        } else if (character == '\b') {
            // Backspace on empty text does nothing.
            typed = typed.isEmpty() ? typed : typed.substring(0, typed.length() - 1);
        } else if (character >= ' ' && character != 127 && (filter == null || filter.accepts(typed + character))) {
            typed += character;
        }
        // Every key is consumed while editing, even when it is dropped.
        return true;
    }
}
