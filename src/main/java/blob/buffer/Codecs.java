package blob.buffer;

/**
 * Encodings of values in a packet buffer.
 */
public final class Codecs {
    private Codecs() {
    }

    /** Whole numbers in network byte order. */
    public static final class Numeric {
        private Numeric() {
        }

        public static int readShort(PacketBuffer buffer) {
            return (short) buffer.readWord();
        }

        public static int readInt(PacketBuffer buffer) {
            return (buffer.readWord() << 16) | buffer.readWord();
        }

        public static long readLong(PacketBuffer buffer) {
            return ((long) readInt(buffer) << 32) | (readInt(buffer) & 0xFFFFFFFFL);
        }

        public static void writeShort(PacketBuffer buffer, short value) {
            buffer.writeByte(value >> 8);
            buffer.writeByte(value);
        }

        public static void writeInt(PacketBuffer buffer, int value) {
            writeShort(buffer, (short) (value >> 16));
            writeShort(buffer, (short) value);
        }
    }
}
