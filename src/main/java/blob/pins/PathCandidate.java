package blob.pins;

/**
 * A path the routing offers, taken only if enabled.
 */
public class PathCandidate extends Path {
    /**
     * False by default, so a new candidate is not taken until enabled.
     */
    public boolean enabled;
}
