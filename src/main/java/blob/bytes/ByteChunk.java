package blob.bytes;

/**
 * Bytes read at once: the buffer and how many of its bytes were read.
 */
public class ByteChunk {
    public final byte[] data;
    /**
     * Only the first length bytes of data were read; the rest of the buffer is left over.
     */
    public final int length;

    public ByteChunk(byte[] data, int length) {
        this.data = data;
        this.length = length;
    }
}
