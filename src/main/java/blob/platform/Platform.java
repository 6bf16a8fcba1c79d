package blob.platform;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;

/**
 * The platform the program runs on: here libGDX's, whose GL is null until a window is open.
 */
public class Platform {
    public static Platform current = new Platform();

    public GL20 gl() {
        return Gdx.gl;
    }
}
