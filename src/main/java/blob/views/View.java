package blob.views;

import blob.frame.ScreenContainer;
import blob.render.Canvas;
import blob.ui.Dimens;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The widget base: a rectangle in the screen (y grows downwards), its child views (which other
 * threads may change while it draws), layout, drawing and the touch, key and wheel input routed
 * to it from libGDX.
 */
public class View {
    protected final ScreenContainer context;
    /**
     * Copy-on-write, so drawing and input can iterate while other threads add children.
     */
    protected final List<View> children = new CopyOnWriteArrayList<>();
    public float rectX, rectY, rectW, rectH;
    /** The time of the frame being drawn, in milliseconds. */
    public long frameTime;
    protected boolean enabled = true;

    public View() {
        // A view with no context.
        this(null);
    }

    public View(ScreenContainer context) {
        this.context = context;
    }

    public void add(View child) {
        children.add(child);
    }

    public void addChild(View child) {
        // Same as add.
        add(child);
    }

    /**
     * Places the view and lays it out within its new bounds.
     */
    public void setBounds(float x, float y, float width, float height) {
        // The fields come first, because onLayout reads them rather than layout's arguments.
        rectX = x;
        rectY = y;
        rectW = width;
        rectH = height;
        layout(x, y, width, height);
    }

    public void layout(float x, float y, float width, float height) {
        onLayout();
    }

    /**
     * Places the children within the bounds; a view without children of its own has nothing to
     * place.
     */
    public void onLayout() {
    }

    /**
     * The height the view wants for the given room.
     */
    public float getPrefHeight(float width, float height) {
        // One row, 36 at scale 1, whatever the room.
        return Dimens.rowHeight;
    }

    public void draw(Canvas canvas, float alpha) {
        // Stamped before the children draw; each child stamps its own time.
        frameTime = System.currentTimeMillis();
        for (View child : children) {
            child.draw(canvas, alpha);
        }
    }

    /**
     * A touch at the point goes to the topmost enabled child under it, else to this view.
     */
    public boolean touch(float x, float y) {
        // Right and bottom edges are outside. A disabled view passes no touch to its children
        // either.
        if (!enabled || x < rectX || y < rectY || x >= rectX + rectW || y >= rectY + rectH) {
            return false;
        }
        // The last child draws on top, so it is tried first.
        for (int i = children.size() - 1; i >= 0; i--) {
            if (children.get(i).touch(x, y)) {
                return true;
            }
        }
        // Reached only when no child took the touch.
        return onTouch();
    }

    protected boolean onTouch() {
        return false;
    }

    /**
     * A typed character goes to the enabled children until one takes it.
     */
    public boolean keyTyped(char character) {
        if (!enabled) {
            return false;
        }
        // Unlike touch, children are tried in order, first child first.
        for (View child : children) {
            if (child.keyTyped(character)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A turn of the mouse wheel (lines, down positive) goes to the enabled children until one
     * takes it.
     */
    public boolean scrolled(float amount) {
        if (!enabled) {
            return false;
        }
        for (View child : children) {
            if (child.scrolled(amount)) {
                return true;
            }
        }
        return false;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void dispose() {
        // Only the children are disposed; this class holds nothing of its own.
        for (View child : children) {
            child.dispose();
        }
    }
}
