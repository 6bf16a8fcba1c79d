package blob.dispatch;

/**
 * What keeps a connection's parameters up to date.
 */
public abstract class Dispatcher {
}
