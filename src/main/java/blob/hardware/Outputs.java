package blob.hardware;

/**
 * A console's hardware outputs.
 */
public class Outputs {
}
