package blob.mixerscreen;

import blob.app.App;
import blob.bb.ParamHandle;
import blob.frame.ScreenContainer;
import blob.model.MixerModel;
import blob.render.Canvas;
import blob.scaling.ValueScaling;
import blob.screens.BaseScreen;
import blob.session.ConnectionSettings;
import blob.ui.Dimens;
import blob.views.View;

import com.badlogic.gdx.graphics.Color;

/**
 * The connected console: the entries of the mixer manager's model in a list, each its name and
 * its value as its scaling formats it. A click selects an entry; "+" and "-" step its value to
 * the next shown one (a switch turns over), and a number typed and Enter sets it. The wheel
 * scrolls. The model's link outlasts the screen, for the console's other pages (setup, routing);
 * the next console connected, or the app's end, closes it.
 */
public class MixerScreen extends BaseScreen {
    private static final ValueScaling PLAIN = new ValueScaling();
    private final MixerModel model;

    public MixerScreen(App host, ConnectionSettings settings) {
        super(host, 4);
        // The model is read once, when the screen is made, so a model set after that is not shown
        // here.
        model = app.mixerManager.mixer;
    }

    @Override public void onShow() {
        ui.setTitle(model.title);
        ui.setContent(new EntryList(ui));
    }

    /** The text of an entry's value: a number or switch as its scaling formats it, else as it is. */
    public static String text(ParamHandle<?> entry) {
        Object value = entry.getValue();
        if (!(value instanceof Number || value instanceof Boolean)) {
            // A null value marks a heading, which shows an empty value and is drawn in another
            // colour.
            return value == null ? "" : value.toString();
        }
        ValueScaling scaling = entry.getScaling() != null ? entry.getScaling() : PLAIN;
        return scaling.format(scaling.toNormalized(plain(value)));
    }

    /** The entry's name, and its scaling's label where the name does not end with it. */
    public static String name(ParamHandle<?> entry) {
        String label = entry.getScaling() != null ? entry.getScaling().label : null;
        // The label is added after two spaces, unless the name already ends with it.
        return label == null || entry.getName().endsWith(label) ? entry.getName() : entry.getName() + "  " + label;
    }

    private static float plain(Object value) {
        // A switch counts as 1 when true and 0 when false.
        return value instanceof Boolean ? ((Boolean) value ? 1 : 0) : ((Number) value).floatValue();
    }

    /** Steps the value of the entry to the next (1) or last (-1) value its text shows. */
    public void step(ParamHandle<?> entry, int direction) {
        Object value = entry.getValue();
        if (value instanceof Boolean) {
            set(entry, (Boolean) value ? 0 : 1);
        } else if (value instanceof Number) {
            ValueScaling scaling = entry.getScaling() != null ? entry.getScaling() : PLAIN;
            float position = scaling.toNormalized(plain(value));
            String shown = scaling.format(position);
            // Moves 0.01 at a time until the shown text changes, at most 100 times; if the text
            // never changes, the position still moves by 1.0 in all.
            for (int i = 0; i < 100 && scaling.format(position).equals(shown); i++) {
                // With the entry's own scaling the position stays within 0 to 1; with PLAIN it is
                // not clamped.
                position = entry.getScaling() != null ? Math.max(0, Math.min(1, position + direction * 0.01f)) : position + direction * 0.01f;
            }
            set(entry, scaling.toValue(position));
        }
    }

    /** Sets a number or switch entry to the plain value (within its scaling), in the entry's own type. */
    @SuppressWarnings("unchecked")
    public void set(ParamHandle<?> entry, float value) {
        ValueScaling scaling = entry.getScaling();
        if (scaling != null) {
            // Clamped through the normalized position, so a typed value beyond the range lands on
            // the range's end.
            value = scaling.toValue(Math.max(0, Math.min(1, scaling.toNormalized(value))));
        }
        Object old = entry.getValue();
        // A switch turns on from 0.5, an integer rounds (2.5 gives 3), and a float keeps the
        // value; any other type sets nothing.
        Object next = old instanceof Boolean ? (Object) (value >= 0.5f) : old instanceof Integer ? (Object) Math.round(value)
                : old instanceof Float ? (Object) value : null;
        if (next != null) {
            ((ParamHandle<Object>) entry).set(next, this);
        }
    }

    private final class EntryList extends View {
        private final float rowHeight = Dimens.lineHeight + Dimens.padding / 2;
        private int first;
        private String typed = "";

        EntryList(ScreenContainer context) {
            super(context);
        }

        @Override public void draw(Canvas canvas, float alpha) {
            // Only whole rows that fit are drawn, starting from the first entry scrolled to.
            int rows = (int) (rectH / rowHeight);
            for (int i = first; i < model.entries.size() && i < first + rows; i++) {
                ParamHandle<?> entry = model.entries.get(i);
                float y = rectY + (i - first) * rowHeight;
                if (i == model.selected) {
                    canvas.fill(rectX, y, rectW, rowHeight, Color.DARK_GRAY);
                }
                boolean heading = entry.getValue() == null;
                canvas.text(name(entry), rectX + Dimens.padding, y + 2, heading ? Color.SKY : Color.WHITE);
                // While typing, the selected row shows the typed text with a trailing "_" in place
                // of its value.
                String value = i == model.selected && !typed.isEmpty() ? typed + "_" : text(entry);
                canvas.text(value, rectX + rectW * 0.5f, y + 2, Color.WHITE);
            }
        }

        @Override protected boolean onTouch() {
            return true;
        }

        @Override public boolean touch(float x, float y) {
            if (!super.touch(x, y)) {
                return false;
            }
            // Counts the touched row from the first shown entry; a touch below the last entry
            // changes nothing.
            int index = first + (int) ((y - rectY) / rowHeight);
            if (index < model.entries.size()) {
                model.selected = index;
                // A new selection drops anything typed so far.
                typed = "";
            }
            return true;
        }

        @Override public boolean scrolled(float amount) {
            // Three entries per wheel notch, kept between the first and the last entry.
            first = Math.max(0, Math.min(model.entries.size() - 1, first + Math.round(amount) * 3));
            return true;
        }

        @Override public boolean keyTyped(char character) {
            // Keys act on the selected entry, which must be a valid index into the model's
            // entries.
            ParamHandle<?> entry = model.entries.get(model.selected);
            // '+' or '-' steps the value only before anything is typed; once typing has started,
            // '-' flips the sign instead.
            if (typed.isEmpty() && (character == '+' || character == '-')) {
                step(entry, character == '+' ? 1 : -1);
            } else if (Character.isDigit(character) || character == '.') {
                typed += character;
            } else if (character == '-') {
                typed = typed.startsWith("-") ? typed.substring(1) : "-" + typed;
            } else if (character == '\b' && !typed.isEmpty()) {
                typed = typed.substring(0, typed.length() - 1);
            } else if ((character == '\r' || character == '\n') && !typed.isEmpty()) {
                // Text such as "." or "1.2.3" does not parse and is dropped without setting
                // anything.
                try {
                    set(entry, Float.parseFloat(typed));
                } catch (NumberFormatException e) {
                    // not a number: nothing is set
                }
                typed = "";
            } else {
                return false;
            }
            return true;
        }
    }
}
