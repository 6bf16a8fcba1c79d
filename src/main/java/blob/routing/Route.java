package blob.routing;

/**
 * One route of a console's signal.
 */
public class Route {
}
