package blob.pins;

/**
 * A path from a source to a target terminal; the paths of a stereo channel go in pairs.
 */
public class Path {
    public Terminal source, target;
    /**
     * The other path of a stereo pair, set by PathList.paired; null otherwise.
     */
    public Path pair;
}
