package blob.extensions;

/**
 * A part that a console model adds to its configuration.
 */
public class Extension {
}
