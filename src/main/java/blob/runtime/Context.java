package blob.runtime;

import com.badlogic.gdx.Preferences;

/**
 * What a console model runs in: the program's stored preferences.
 */
public class Context {
    private final Preferences preferences;

    public Context(Preferences preferences) {
        this.preferences = preferences;
    }

    /**
     * Returns the same Preferences object that was passed in.
     */
    public Preferences preferences() {
        return preferences;
    }
}
