package blob.assets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

/**
 * The program's bundled files, read through libGDX as internal files (the resources on the
 * class path).
 */
public final class Assets {
    public static FileHandle file(String path) {
        return Gdx.files.internal(path);
    }
}
