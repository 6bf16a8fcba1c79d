package blob.selector;

import blob.bb.ParamHandle;
import blob.frame.ScreenContainer;
import blob.options.Choice;
import blob.options.SlopeOption;
import blob.options.SlopeSpec;
import blob.render.Canvas;
import blob.ui.Dimens;
import blob.views.View;

import com.badlogic.gdx.graphics.Color;

/**
 * Shows the label of its value's choice; a click sets the next choice (after the last, the
 * first). The value is the choice's code.
 */
public class Selector extends View {
    private static final Color FACE = new Color(0.18f, 0.2f, 0.25f, 1);
    private ParamHandle<Integer> param;
    private String[] labels;
    private int[] codes;

    public Selector(ScreenContainer context) {
        super(context);
    }

    /** Binds to a choice whose scaling lists its options. */
    public void bind(ParamHandle<Integer> param) {
        SlopeOption[] options = ((SlopeSpec) param.getScaling()).options;
        Choice[] choices = new Choice[options.length];
        for (int i = 0; i < options.length; i++) {
            // Each choice takes the option's index as its code, so the parameter holds the index.
            choices[i] = Choice.of(options[i].label, options[i].index);
        }
        bindWithChoices(param, choices);
    }

    /** Binds to a value from 0 that the labels name in order. */
    public void bindWithLabels(ParamHandle<Integer> param, String[] labels) {
        Choice[] choices = new Choice[labels.length];
        for (int i = 0; i < labels.length; i++) {
            choices[i] = Choice.of(labels[i], i);
        }
        bindWithChoices(param, choices);
    }

    public void bindWithChoices(ParamHandle<Integer> param, Choice[] choices) {
        this.param = param;
        labels = new String[choices.length];
        codes = new int[choices.length];
        for (int i = 0; i < choices.length; i++) {
            // The label is the choice's value as text.
            labels[i] = String.valueOf(choices[i].value);
            codes[i] = choices[i].code;
        }
    }

    /** The place of the value among the choices; -1 if none has it. */
    private int index() {
        for (int i = 0; i < codes.length; i++) {
            // A null value matches no choice.
            if (param.getValue() != null && codes[i] == param.getValue()) {
                return i;
            }
        }
        return -1;
    }

    @Override public void draw(Canvas canvas, float alpha) {
        // Drawn dark grey when disabled.
        canvas.fill(rectX, rectY, rectW, rectH, enabled ? FACE : Color.DARK_GRAY);
        if (param != null) {
            int index = index();
            // A value that no choice has is shown as its own text.
            String text = index < 0 ? String.valueOf(param.getValue()) : labels[index];
            // Centred on one line height, then moved 2 px down.
            canvas.text(text, rectX + Dimens.padding, rectY + (rectH - Dimens.lineHeight) / 2 + 2, Color.WHITE);
        }
    }

    @Override protected boolean onTouch() {
        // Before a bind, or with no choices, the click does nothing but still counts as taken.
        if (param != null && codes.length > 0) {
            // From an unknown value, index -1 makes the first choice next. With 3 codes, index 2
            // wraps to 0.
            param.set(codes[(index() + 1) % codes.length], this);
        }
        return true;
    }
}
