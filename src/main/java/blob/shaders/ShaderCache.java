/*
 * Loads named shader programs through one ShaderLoader with the cached-load flag set, which allows
 * the legacy rewrite, and records each returned program in programs.
 */
package blob.shaders;

import com.badlogic.gdx.graphics.glutils.ShaderProgram;

import java.util.ArrayList;
import java.util.List;

public final class ShaderCache {
    public final ShaderLoader loader = new ShaderLoader();
    public final List<ShaderProgram> programs = new ArrayList<>();

    public final ShaderProgram load(String name) throws ShaderException {
        ShaderProgram program = loader.loadShader(name, true);
        programs.add(program);
        return program;
    }
}
