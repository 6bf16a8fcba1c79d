/*
 * Encodes and decodes a type 8 packet carrying entries of a group number, an index and a value.
 * Reading appends decoded entries to items. Writing and size counting walk items in the same
 * order, and each wraps every value in a TypedValue to get its encoded length.
 */
package blob.packet;

import blob.buffer.Codecs;
import blob.buffer.PacketBuffer;

import java.util.ArrayList;
import java.util.List;

/**
 * Type 8, a list of scene states. Body: the entry count as 2 bytes, then each entry's group and
 * index ints, a 2-byte length and its typed value.
 */
public class ListPacket extends Packet {
    public final List<Entry> items = new ArrayList<>();

    public ListPacket(PacketContext context) {
        super(context);
        context.type = 8;
    }

    @Override
    public void readBody(PacketBuffer buffer) {
        int count = Codecs.Numeric.readShort(buffer);
        for (int i = 0; i < count; i++) {
            Entry entry = new Entry();
            entry.group = Codecs.Numeric.readInt(buffer);
            entry.index = Codecs.Numeric.readInt(buffer);
            KeyValuePacket.TypedValue value = new KeyValuePacket.TypedValue();
            // The 2-byte length before each value tells readValue how many bytes the value takes.
            value.readValue(buffer, Codecs.Numeric.readShort(buffer));
            entry.value = value.value;
            items.add(entry);
        }
    }

    @Override
    protected void writeBody(PacketBuffer buffer) {
        Codecs.Numeric.writeShort(buffer, (short) items.size());
        for (Entry entry : items) {
            Codecs.Numeric.writeInt(buffer, entry.group);
            Codecs.Numeric.writeInt(buffer, entry.index);
            KeyValuePacket.TypedValue value = new KeyValuePacket.TypedValue(entry.value);
            Codecs.Numeric.writeShort(buffer, (short) value.valueSize());
            value.writeValue(buffer);
        }
    }

    @Override
    protected int bodySize() {
        int size = 2;
        for (Entry entry : items) {
            // Each entry takes 10 fixed bytes (two 4-byte ints and the 2-byte length) plus its
            // value, so two entries with 4-byte values give 2 + 14 + 14 = 30.
            size += 10 + new KeyValuePacket.TypedValue(entry.value).valueSize();
        }
        return size;
    }

    public static class Entry {
        public int group;
        public int index;
        public Object value;
    }
}
