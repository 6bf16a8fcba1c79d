/*
 * Byte encodings of values: the Codec interface with a UTF-8 text codec, and Numeric, which reads
 * and writes big-endian integers on a PacketBuffer through its two-byte words.
 */
package blob.buffer;

import java.nio.charset.StandardCharsets;

/**
 * Encodings of values in a packet buffer.
 */
public final class Codecs {
    private Codecs() {
    }

    /** Turns values into bytes and back. */
    public interface Codec<T> {
        byte[] encode(T value);

        T decode(byte[] data);
    }

    /** Text in UTF-8. */
    public static final Codec<String> TEXT = new Codec<String>() {
        @Override public byte[] encode(String value) {
            return value.getBytes(StandardCharsets.UTF_8);
        }

        @Override public String decode(byte[] data) {
            return new String(data, StandardCharsets.UTF_8);
        }
    };

    /** Whole numbers in network byte order. */
    public static final class Numeric {
        private Numeric() {
        }

        public static int readShort(PacketBuffer buffer) {
            // The cast sign-extends the unsigned word, so 0xFFFE reads as -2.
            return (short) buffer.readWord();
        }

        public static int readInt(PacketBuffer buffer) {
            // Words 0x0001 and 0x8000 give 0x00018000; readWord returns 0 to 0xFFFF, so the low
            // word never spills into the high half.
            return (buffer.readWord() << 16) | buffer.readWord();
        }

        public static long readLong(PacketBuffer buffer) {
            // The mask stops a negative second int from sign-extending over the first.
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
