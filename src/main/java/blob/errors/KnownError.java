package blob.errors;

/**
 * Marks an exception as an expected, reported failure rather than a fault of the program.
 */
public interface KnownError {
}
