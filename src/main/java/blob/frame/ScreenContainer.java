/*
 * Frames a screen: a heading in a title bar 1.25 row heights tall, the content view filling the
 * space below, and the open dialogs drawn over both in list order. setContent swaps the single
 * content child and lays it out again. The public dialogs list is copy-on-write, so it may change
 * while draw iterates over it.
 */
package blob.frame;

import blob.dialogs.Dialog;
import blob.render.Canvas;
import blob.ui.Dimens;
import blob.views.View;
import blob.widgets.Label;

import com.badlogic.gdx.graphics.Color;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The frame that pages and screens show themselves in: a title bar with the title and subtitle,
 * the content view below it, and the open dialogs over both (the last opened on top).
 */
public class ScreenContainer extends View {
    private static final Color BAR = new Color(0.16f, 0.18f, 0.22f, 1);
    private static final Color SHADE = new Color(0, 0, 0, 0.5f);
    private final Label heading = new Label(this, "");
    private String title = "";
    private String subtitle = "";
    private View content;
    public final List<Dialog> dialogs = new CopyOnWriteArrayList<>();

    public ScreenContainer() {
        add(heading);
    }

    public void setTitle(String title) {
        this.title = title;
        // The separator is used only when both parts are non-empty: "Mixer" and "Ch 1" give "Mixer
        // -  Ch 1", while an empty subtitle gives just "Mixer".
        heading.setText(title.isEmpty() || subtitle.isEmpty() ? title + subtitle : title + "  -  " + subtitle);
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        setTitle(title);
    }

    public void setContent(View view) {
        children.remove(content);
        content = view;
        if (view != null) {
            add(view);
            onLayout();
        }
    }

    @Override public void onLayout() {
        float bar = Dimens.rowHeight * 1.25f;
        heading.setBounds(rectX + Dimens.padding, rectY + (bar - Dimens.lineHeight) / 2, rectW, Dimens.lineHeight);
        if (content != null) {
            content.setBounds(rectX, rectY + bar, rectW, rectH - bar);
        }
    }

    @Override public void draw(Canvas canvas, float alpha) {
        canvas.fill(rectX, rectY, rectW, Dimens.rowHeight * 1.25f, BAR);
        super.draw(canvas, alpha);
        for (Dialog dialog : dialogs) {
            // Each modal dialog darkens everything drawn before it, including any lower dialogs.
            if (dialog.modal) {
                canvas.fill(rectX, rectY, rectW, rectH, SHADE);
            }
            dialog.draw(canvas, alpha);
        }
    }

    /**
     * The top dialog takes a touch first; one it leaves goes to the screen.
     */
    @Override public boolean touch(float x, float y) {
        if (!dialogs.isEmpty() && dialogs.get(dialogs.size() - 1).touch(x, y)) {
            return true;
        }
        return super.touch(x, y);
    }

    @Override public boolean keyTyped(char character) {
        if (!dialogs.isEmpty()) {
            // While any dialog is open, keys go only to the top one, even when it declines them;
            // touches instead fall through to the screen.
            return dialogs.get(dialogs.size() - 1).keyTyped(character);
        }
        return super.keyTyped(character);
    }
}
