/*
 * Holds a byte array, handed out as is, and a position that seek sets unchecked, so users such as
 * BitCursor compare it with the length.
 */
package blob.bits;

/**
 * Bytes with a position.
 */
public class ByteArray {
    private final byte[] data;
    private int position;

    public ByteArray(byte[] data) {
        this.data = data;
    }

    public ByteArray(int size) {
        this(new byte[size]);
    }

    public byte[] toArray() {
        return data;
    }

    public void seek(int position) {
        this.position = position;
    }

    public int position() {
        return position;
    }
}
