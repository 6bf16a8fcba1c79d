/*
 * Draws a progress dialog body: the message, a bar and any added widgets, stacked in a column with
 * the dialog's spacing. The inherited draw sizes the dialog from getPrefHeight and then calls the
 * four-argument draw for the layout. The bar reads progress and busy on every frame, so a change
 * shows on the next draw.
 */
package blob.dialogs;

import blob.frame.ScreenContainer;
import blob.layout.ColumnLayout;
import blob.render.Canvas;
import blob.ui.Dimens;
import blob.views.View;

import com.badlogic.gdx.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * A dialog with a message, a progress bar (a running block while busy) and the widgets added
 * below them.
 */
public class ProgressDialog extends Dialog {
    private final Bar bar = new Bar();
    private final List<View> widgets = new ArrayList<>();

    public ProgressDialog(ScreenContainer context) {
        super(context);
        add(bar);
    }

    /**
     * The share done, from 0 to 1.
     */
    public void setProgress(float progress) {
        bar.progress = progress;
    }

    public void setBusy(boolean busy) {
        bar.busy = busy;
    }

    public void addWidget(View widget) {
        widgets.add(widget);
        add(widget);
    }

    @Override public float getPrefHeight(float width, float height) {
        // One spacing goes between each pair of stacked views, matching the gaps the column puts
        // in when drawn.
        float prefHeight = messageLabel.getPrefHeight(width, height) + spacing + bar.getPrefHeight(width, height);
        for (View widget : widgets) {
            prefHeight += spacing + widget.getPrefHeight(width, height);
        }
        return prefHeight;
    }

    @Override public void draw(float x, float y, float width, float height) {
        // The column is rebuilt on each draw, so widgets added since the last frame are laid out
        // too.
        ColumnLayout column = new ColumnLayout(0);
        column.spacing = spacing;
        column.add(messageLabel);
        column.add(bar);
        for (View widget : widgets) {
            column.add(widget);
        }
        column.build().layout(x, y, width, height);
    }

    private static final class Bar extends View {
        float progress;
        boolean busy;

        @Override public float getPrefHeight(float width, float height) {
            return Dimens.lineHeight / 2;
        }

        @Override public void draw(Canvas canvas, float alpha) {
            canvas.fill(rectX, rectY, rectW, rectH, Color.DARK_GRAY);
            if (busy) {
                // A 1.5 s cycle: at 750 ms the share is 0.5, so the quarter-width block runs from
                // 0.375 to 0.625 of the width.
                float share = System.currentTimeMillis() % 1500 / 1500f;
                canvas.fill(rectX + share * rectW * 0.75f, rectY, rectW / 4, rectH, Color.SKY);
            } else {
                // Progress above 1 fills the whole bar.
                canvas.fill(rectX, rectY, rectW * Math.min(1, progress), rectH, Color.SKY);
            }
        }
    }
}
