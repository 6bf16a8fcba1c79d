package blob.bytes;

/**
 * Numbers in byte arrays, most significant byte first.
 */
public final class Bytes {
    private Bytes() {
    }

    /** Unsigned 16-bit numbers. */
    public static final class Uint16 {
        private Uint16() {
        }

        public static int get(byte[] bytes, int offset) {
            // Masking with 0xFF stops sign extension, so bytes 0x12 and 0x34 give 0x1234 (4660),
            // never a negative number.
            return (bytes[offset] & 0xFF) << 8 | bytes[offset + 1] & 0xFF;
        }

        public static void set(byte[] bytes, int offset, int value) {
            // Only the low 16 bits of value are written; any higher bits are dropped.
            bytes[offset] = (byte) (value >> 8);
            bytes[offset + 1] = (byte) value;
        }
    }
}
