package blob.buffer;

import blob.io.WordReader;

import java.nio.charset.Charset;
import java.util.Arrays;

/**
 * A byte array with a cursor, read and written in network byte order. Writes grow the array and
 * move its end; reads stop at the end of the data.
 */
public class PacketBuffer implements WordReader {
    /**
     * setData keeps the given array itself, and growing replaces it with a larger copy.
     */
    private byte[] data;
    private int position;
    /**
     * The end of the data. Reads never pass it, and writes move it forward.
     */
    private int limit;

    /**
     * Starts with no data (end 0), so reads fail until data is written or set.
     */
    public PacketBuffer(int capacity) {
        data = new byte[capacity];
    }

    /**
     * Position and end reset to cover exactly the given bytes.
     */
    public void setData(byte[] bytes) {
        data = bytes;
        position = 0;
        limit = bytes.length;
    }

    public int position() {
        return position;
    }

    public int remaining() {
        return limit - position;
    }

    public void skip(int count) {
        seek(position + count);
    }

    public void seek(int offset) {
        // Seeking to the end itself is allowed; only past it throws.
        if (offset < 0 || offset > limit) {
            throw new IndexOutOfBoundsException("Offset " + offset + " past " + limit);
        }
        position = offset;
    }

    public byte readByte() {
        if (position >= limit) {
            throw new IndexOutOfBoundsException("Read past " + limit);
        }
        return data[position++];
    }

    /** Two bytes, high first. */
    @Override
    public int readWord() {
        // Masked to 0..255 so a negative byte sets no high bits: 0xFF then 0x10 give 0xFF10.
        int high = readByte() & 0xFF;
        return (high << 8) | (readByte() & 0xFF);
    }

    public byte[] readBytes(int count) {
        // A negative count, or more than is left, throws before anything moves.
        if (count < 0 || count > remaining()) {
            throw new IndexOutOfBoundsException("Read of " + count + " past " + limit);
        }
        byte[] bytes = Arrays.copyOfRange(data, position, position + count);
        position += count;
        return bytes;
    }

    /** Reads up to a zero byte, which is consumed, or up to max bytes or the end of the data. */
    public String readString(int max, Charset charset) {
        int start = position;
        int end = start;
        // Stops at a zero byte, after max bytes, or at the end: max 3 on "abcd" reads "abc" and
        // leaves the cursor on 'd'.
        while (end < limit && end - start < max && data[end] != 0) {
            end++;
        }
        // A zero right after the max is consumed too, so "abc" followed by a zero, with max 3,
        // skips that zero.
        position = end < limit && data[end] == 0 ? end + 1 : end;
        return new String(data, start, end - start, charset);
    }

    public void writeByte(int value) {
        ensure(1);
        data[position++] = (byte) value;
        // Writing before the end overwrites; the end moves only when a write passes it.
        limit = Math.max(limit, position);
    }

    public void writeBytes(byte[] bytes) {
        ensure(bytes.length);
        System.arraycopy(bytes, 0, data, position, bytes.length);
        position += bytes.length;
        limit = Math.max(limit, position);
    }

    public void writeLong(long value) {
        for (int shift = 56; shift >= 0; shift -= 8) {
            // The most significant byte goes first.
            writeByte((int) (value >>> shift));
        }
    }

    /** Writes the encoded text without a terminator. */
    public void writeString(String text, Charset charset) {
        // Neither a length nor a terminator is written, so the reader has to know where the text
        // ends.
        writeBytes(text.getBytes(charset));
    }

    public byte[] toBytes() {
        // A copy up to the end of the data, without the spare capacity beyond it.
        return Arrays.copyOf(data, limit);
    }

    /** Five 7-bit groups, the most significant first. */
    public static void encodeInt(int value, byte[] out) {
        for (int i = 0; i < 5; i++) {
            // The first group holds only the top 4 bits, and out needs 5 bytes: 1 gives 0,0,0,0,1,
            // and 128 gives 0,0,0,1,0.
            out[i] = (byte) ((value >>> (28 - 7 * i)) & 0x7f);
        }
    }

    private void ensure(int count) {
        if (position + count > data.length) {
            // Doubles, or grows to fit when doubling is too little, so a buffer of capacity 0
            // still grows.
            data = Arrays.copyOf(data, Math.max(data.length * 2, position + count));
        }
    }
}
