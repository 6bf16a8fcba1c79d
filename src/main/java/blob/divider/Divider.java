/*
 * Draws a gray rule over its bounds and asks a layout for a height of two, so that it shows as a
 * thin line.
 */
package blob.divider;

import blob.frame.ScreenContainer;
import blob.render.Canvas;
import blob.views.View;

import com.badlogic.gdx.graphics.Color;

/**
 * A thin line across its width.
 */
public class Divider extends View {
    public Divider(ScreenContainer context) {
        super(context);
    }

    @Override public float getPrefHeight(float width, float height) {
        return 2;
    }

    @Override public void draw(Canvas canvas, float alpha) {
        canvas.fill(rectX, rectY, rectW, rectH, Color.GRAY);
    }
}
