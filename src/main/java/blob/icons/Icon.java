package blob.icons;

import com.badlogic.gdx.graphics.Color;

/**
 * An icon, drawn as a plain square in its colour.
 */
public class Icon {
    public Color color;

    public Icon(Color color) {
        this.color = color;
    }

    /**
     * Takes the other icon's Color object itself, not a copy.
     */
    public void set(Icon icon) {
        color = icon.color;
    }
}
