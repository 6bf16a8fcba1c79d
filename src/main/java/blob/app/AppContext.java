package blob.app;

/**
 * The app as the screens that use its events see it; the one app object is one.
 */
public class AppContext extends App {
}
