package blob.config;

/**
 * A plug-in model a console offers beside its built-in ones: its name, its id, and whether it is
 * an EQ or a compressor.
 */
public class PluginModel {
    /**
     * kind takes one of these; any other value counts as neither an EQ nor a compressor.
     */
    public static final int EQ = 0, COMPRESSOR = 1;
    public final String name;
    public final int id;
    public final int kind;

    public PluginModel(String name, int id, int kind) {
        this.name = name;
        this.id = id;
        this.kind = kind;
    }

    public boolean isEq() {
        return kind == EQ;
    }

    public boolean isCompressor() {
        return kind == COMPRESSOR;
    }
}
