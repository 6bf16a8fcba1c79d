package blob.bits;

/**
 * Reads and writes the bits of a byte array one after another, from bit 0 to bit 7 of each byte.
 */
public class BitCursor {
    public final ByteArray buffer;
    /** The bit of the current byte. */
    public int bit;

    public BitCursor(ByteArray buffer) {
        this.buffer = buffer;
    }

    public void begin() {
        buffer.seek(0);
        bit = 0;
    }

    /** The current bit (0 past the end); moves on. */
    public int next() {
        byte[] data = buffer.toArray();
        // The shift and mask pick one bit whatever the byte's sign. Bits past the end read as 0
        // and still advance the cursor.
        int value = buffer.position() < data.length ? data[buffer.position()] >> bit & 1 : 0;
        advance();
        return value;
    }

    /** Writes the value's bits from the lowest, as many as it has (one for 0 and 1). */
    public void put(int value) {
        // The value's bit length: 5 (binary 101) writes 3 bits, 0 writes 1, and any negative value
        // writes all 32.
        int count = Math.max(1, 32 - Integer.numberOfLeadingZeros(value));
        for (int i = 0; i < count; i++) {
            byte[] data = buffer.toArray();
            if (buffer.position() < data.length) {
                // Clears the target bit and then sets it to the value's bit. Past the end, nothing
                // is written, but the cursor still moves.
                data[buffer.position()] = (byte) (data[buffer.position()] & ~(1 << bit) | (value >> i & 1) << bit);
            }
            advance();
        }
    }

    private void advance() {
        // After bit 7, moves on to bit 0 of the next byte.
        if (++bit == 8) {
            bit = 0;
            buffer.seek(buffer.position() + 1);
        }
    }
}
