package blob.link;

/**
 * A link to a console or an agent, as its state listener is told of it.
 */
public interface Connection {
}
