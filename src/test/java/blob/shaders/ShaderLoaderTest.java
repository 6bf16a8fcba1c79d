package blob.shaders;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Files;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.GL30;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The shader loader over a stand-in GL that reports a GLSL version and compiles a source when a
 * rule says so, recording every source it is given.
 */
class ShaderLoaderTest {
    /**
     * Index i holds the source of shader handle i + 1.
     */
    private final List<String> sources = new ArrayList<>();
    private String glslVersion = "4.50";
    private Predicate<String> compiles = source -> true;

    /**
     * Zero, false or null for methods the switch does not handle, chosen by return type.
     */
    private static Object defaultValue(Class<?> type) {
        return type == int.class ? 0 : type == boolean.class ? false : type == float.class ? 0f : null;
    }

    @SuppressWarnings("unchecked")
    private <T> T standIn(Class<T> type) {
        return (T) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            switch (method.getName()) {
                // hashCode and equals are answered here because calling them on the proxy inside
                // its own handler would recurse.
                case "hashCode": return System.identityHashCode(proxy);
                case "equals": return proxy == args[0];
                case "glGetString": return glslVersion;
                // The handle is the next source's position plus one. This holds because each
                // glCreateShader is followed by one glShaderSource before the next create.
                case "glCreateShader": return sources.size() + 1;
                case "glShaderSource": sources.add((String) args[1]); return null;
                // Writes 1 or 0 at buffer position 0, depending on whether the predicate accepts
                // the source recorded for handle args[0].
                case "glGetShaderiv": ((IntBuffer) args[2]).put(0, compiles.test(sources.get((Integer) args[0] - 1)) ? 1 : 0); return null;
                case "glGetShaderInfoLog": return "stand-in compile error";
                case "glCreateProgram": return 1;
                // Only GL_LINK_STATUS reports 1; any other program query reports 0.
                case "glGetProgramiv": ((IntBuffer) args[2]).put(0, (Integer) args[1] == GL20.GL_LINK_STATUS ? 1 : 0); return null;
                default: return defaultValue(method.getReturnType());
            }
        });
    }

    @BeforeEach
    void openStandInGl() {
        Gdx.app = standIn(Application.class);
        Gdx.gl = Gdx.gl20 = standIn(GL20.class);
        // Real file access, so the loader can read its shader files.
        Gdx.files = new Lwjgl3Files();
    }

    @AfterEach
    void closeStandInGl() {
        Gdx.app = null;
        // gl30 is cleared too, because one test sets it.
        Gdx.gl = Gdx.gl20 = Gdx.gl30 = null;
        Gdx.files = null;
    }

    @Test
    void versionProbeChoosesModernOrLegacyShapes() throws ShaderException {
        ShaderLoader modern = new ShaderLoader();
        // Version "4.50" makes the loader try modern GLSL, so its first source uses "in"
        // attributes. Version "1.20" gives legacy "attribute" sources instead.
        assertTrue(modern.loadDefault().isCompiled());
        assertTrue(modern.tryModern);
        assertTrue(sources.get(0).contains("in vec4 a_position;"));

        sources.clear();
        glslVersion = "1.20";
        ShaderLoader legacy = new ShaderLoader();
        legacy.loadDefault();
        assertFalse(legacy.tryModern);
        assertTrue(sources.get(0).startsWith("attribute vec4 a_position;"));
    }

    @Test
    void failedModernShapesFallBackToLegacy() throws ShaderException {
        // Every source starting with #version fails to compile, so the modern attempt fails and a
        // program still results. The vertex source of the last pair recorded is the legacy one.
        compiles = source -> !source.startsWith("#version");
        ShaderLoader loader = new ShaderLoader();
        assertTrue(loader.loadDefault().isCompiled());
        assertTrue(sources.get(sources.size() - 2).startsWith("attribute"));

        // Loading with false throws, and the exception message carries the text from
        // glGetShaderInfoLog.
        ShaderException failure = assertThrows(ShaderException.class, () -> loader.loadShader("shapes", false));
        assertTrue(failure.getMessage().contains("stand-in compile error"));
    }

    @Test
    void cacheRewritesModernSourcesToLegacyAndKeepsEachProgram() throws ShaderException {
        ShaderCache cache = new ShaderCache();
        // Loading "shapes" twice keeps two programs, so the cache does not merge them.
        cache.load("shapes");
        cache.load("shapes");
        assertEquals(2, cache.programs.size());
        String vertex = sources.get(0);
        String fragment = sources.get(1);
        // Although the fake reports 4.50, the cache's sources carry no #version. Attributes become
        // "attribute", the shared v_color becomes "varying", and the fragment writes gl_FragColor
        // with no out declaration.
        assertFalse(vertex.contains("#version") || fragment.contains("#version"));
        assertTrue(vertex.contains("attribute vec4 a_position;\nattribute vec4 a_color;"));
        assertTrue(vertex.contains("varying vec4 v_color;"));
        assertTrue(fragment.contains("varying vec4 v_color;"));
        assertTrue(fragment.contains("gl_FragColor = v_color;"));
        assertFalse(fragment.contains("out vec4"));

        // The last recorded source is the fragment of this mixed pair, and its lookups are
        // expected as texture2D calls.
        cache.loader.compileProgram("shapes.vert", "textured.frag", true);
        assertTrue(sources.get(sources.size() - 1).contains(
                "gl_FragColor = texture2D(u_texture, v_uv) * texture2D(u_texture, v_uv.yx)+texture2D(u_texture, v_uv);"));
    }

    @Test
    void coreProfileGetsGlsl330Core() throws ShaderException {
        // With a GL30 present, the source is expected to start with "#version 330 core".
        Gdx.gl30 = standIn(GL30.class);
        new ShaderLoader().loadShader("shapes", false);
        assertTrue(sources.get(0).startsWith("#version 330 core\n"));
    }
}
