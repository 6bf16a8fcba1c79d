package blob.arguments;

/**
 * A message argument of raw bytes.
 */
public class BlobArgument {
    public final byte[] data;

    public BlobArgument(byte[] data) {
        // The array is kept as given, not copied.
        this.data = data;
    }
}
