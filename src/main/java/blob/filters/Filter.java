package blob.filters;

/**
 * A processing node of a channel strip.
 */
public interface Filter {
}
