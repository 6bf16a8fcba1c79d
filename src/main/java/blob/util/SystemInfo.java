package blob.util;

import com.badlogic.gdx.Gdx;

/**
 * Facts about the GL context the program runs in.
 */
public final class SystemInfo {
    /**
     * The desktop backend makes a core profile exactly when it runs on GL 3 (then libGDX sets
     * Gdx.gl30); a core profile accepts only GLSL 3.30 core and later.
     */
    public static boolean needsCoreProfile() {
        // Gdx.gl30 is set when the backend starts, so call only after that.
        return Gdx.gl30 != null;
    }
}
