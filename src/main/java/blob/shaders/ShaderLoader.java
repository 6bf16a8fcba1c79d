/*
 * Reads vertex and fragment sources from lib/shaders, adjusts their version lines and compiles
 * them into a ShaderProgram, throwing ShaderException with the compile log on failure. On its
 * first call, loadDefault decides from the reported shading language version and the legacyShaders
 * setting whether to try the modern shapes shader. If that shader fails to compile, the failure
 * goes to telemetry and the legacy shader is used instead. Sources are rewritten to legacy syntax
 * only for cached loads while modern shaders are off.
 */
package blob.shaders;

import blob.config.Config;
import blob.telemetry.Telemetry;
import blob.telemetry.TelemetryEvent;
import blob.util.Regex;
import blob.util.SystemInfo;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;

public final class ShaderLoader {
    /**
     * Set by the first loadDefault call and cleared once the modern shader fails to compile;
     * compileProgram reads it for cached loads.
     */
    public boolean tryModern;
    /**
     * Shading language version reported by GL, kept for error messages and telemetry; it may stay
     * empty when no GL context existed on the first loadDefault.
     */
    private String glVersion = "";
    private boolean initialized = false;

    public final ShaderProgram loadDefault() throws ShaderException {
        if (!initialized) {
            boolean tryModern = true;
            if (Gdx.gl != null) {
                glVersion = Gdx.gl.glGetString(GL20.GL_SHADING_LANGUAGE_VERSION);
                // A version given as GLSL ES 1.x or 2.x, or starting with 1. or 2., means the
                // modern shader is not tried, unless the string mentions the nvidia via cg
                // compiler; e.g. "1.20" turns it off.
                if (glVersion != null
                        && !glVersion.toLowerCase().contains("nvidia via cg compiler")
                        && (glVersion.contains("GLSL ES 1.")
                            || glVersion.contains("GLSL ES 2.")
                            || glVersion.startsWith("1.")
                            || glVersion.startsWith("2."))) {
                    tryModern = false;
                }
            }
            // The legacyShaders setting turns modern shaders off whatever the GL version.
            if (Config.getBoolean("legacyShaders", false)) {
                tryModern = false;
            }
            initialized = true;
            this.tryModern = tryModern;
        }
        // This reads the field set above, since the block-local flag is out of scope here.
        if (tryModern) {
            try {
                return loadShader("shapes", false);
            } catch (ShaderException e) {
                Telemetry.get().report(new TelemetryEvent("screen", "shader")
                        .with("gles200", String.valueOf(tryModern))
                        .with("shaderVersion", glVersion)
                        .with("error", e.getMessage()));
                // Cleared so that later cached loads rewrite their sources to legacy syntax.
                tryModern = false;
            }
        }
        return loadShader("legacyShapes", false);
    }

    public final ShaderProgram loadShader(String shaderName, boolean useCache) throws ShaderException {
        return compileProgram(shaderName + ".vert", shaderName + ".frag", useCache);
    }

    public final ShaderProgram compileProgram(String vertexName, String fragmentName, boolean useCache) throws ShaderException {
        String vertexShader = Gdx.files.internal("lib/shaders/" + vertexName).readString("UTF-8");
        String fragmentShader = Gdx.files.internal("lib/shaders/" + fragmentName).readString("UTF-8");
        vertexShader = normalizeVersion(vertexShader);
        fragmentShader = normalizeVersion(fragmentShader);
        // The legacy rewrite applies only to cached loads while modern shaders are off;
        // loadDefault passes false and so compiles its sources as they are.
        if (useCache && !tryModern) {
            vertexShader = toLegacyVertex(vertexShader);
            fragmentShader = toLegacyFragment(fragmentShader);
        }
        ShaderProgram program = new ShaderProgram(vertexShader, fragmentShader);
        if (!program.isCompiled()) {
            // The message carries the version, both file names, the compile log and the first line
            // of each source.
            throw new ShaderException(
                    "Compilation failed. Version: " + glVersion
                    + ", shader: " + vertexName + ", " + fragmentName + ":\n"
                    + program.getLog()
                    + "\n" + vertexShader.split("\n")[0] + ", "
                    + fragmentShader.split("\n")[0]);
        }
        return program;
    }

    /**
     * Rewrites fragment code into older syntax: drops the fragColor output declaration, writes to
     * gl_FragColor, turns in into varying, removes the #version line and uses texture2D.
     */
    private static String toLegacyFragment(String code) {
        code = code.replace("out vec4 fragColor;", "");
        code = Regex.replace("(^|[\\W]+)fragColor([\\W]+)", "$1gl_FragColor$2", code);
        code = Regex.replace("^in ", "varying ", code);
        code = Regex.replace("^#version.+$", "", code);
        return Regex.replace("\\btexture\\(", "texture2D(", code);
    }

    /**
     * Vertex inputs become attributes and outputs become varyings, and the #version line is
     * removed.
     */
    private static String toLegacyVertex(String code) {
        code = Regex.replace("^in ", "attribute ", code);
        code = Regex.replace("^out ", "varying ", code);
        return Regex.replace("^#version.+$", "", code);
    }

    /**
     * Sources without a leading #version are returned unchanged; otherwise the version line
     * becomes 330 core when a core profile is needed.
     */
    private static String normalizeVersion(String shader) {
        if (!shader.startsWith("#version")) {
            return shader;
        }
        return SystemInfo.needsCoreProfile()
                ? shader.replaceFirst("#version.+", "#version 330 core")
                : shader;
    }
}
