package blob.icons;

import com.badlogic.gdx.graphics.Color;

/**
 * The icons the screens share.
 */
public final class Icons {
    public static final Icon DEFAULT = new Icon(Color.LIGHT_GRAY);

    /**
     * Never instantiated; the class only holds shared constants.
     */
    private Icons() {
    }
}
