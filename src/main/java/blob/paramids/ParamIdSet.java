package blob.paramids;

/**
 * The parameter ids of a side chain under its path: its switch, its source and its filter (-1 for
 * none). The console model sets the path of each side chain it builds.
 */
public abstract class ParamIdSet {
    /**
     * The default until the console model sets its own path.
     */
    public String path = "sidechain";

    public abstract int onId();

    public abstract int sourceId();

    public abstract int filterId();
}
