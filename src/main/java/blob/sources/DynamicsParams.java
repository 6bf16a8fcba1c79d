package blob.sources;

/**
 * Where a channel's dynamics processor keeps its parameters: its root path and its mode's id.
 */
public class DynamicsParams {
    private final String rootPath;
    private final int modeId;

    /**
     * Both values are fixed at construction and are only read afterwards.
     */
    public DynamicsParams(String rootPath, int modeId) {
        this.rootPath = rootPath;
        this.modeId = modeId;
    }

    public String rootPath() {
        return rootPath;
    }

    public int modeId() {
        return modeId;
    }
}
