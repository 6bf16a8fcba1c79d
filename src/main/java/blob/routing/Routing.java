package blob.routing;

/**
 * How a console routes its sources to its hardware outputs.
 */
public class Routing {
    /** The routing of a console that has none. */
    public static class Empty extends Routing {
    }
}
