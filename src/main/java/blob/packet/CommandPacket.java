package blob.packet;

import blob.buffer.Codecs;
import blob.buffer.PacketBuffer;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Type 3, a command: the method ("exec", or the name of a parameter list), a mode and an index,
 * and typed arguments. Body: the method and a zero, the mode byte, the index int, the argument
 * count byte, then each argument as a 2-byte length and its typed value.
 */
public class CommandPacket extends Packet {
    public final Method method = new Method();
    public int mode;
    public int index;
    public final List<KeyValuePacket.TypedValue> args = new ArrayList<>();

    public CommandPacket(PacketContext context) {
        super(context);
        // Sets the type on the shared context, so the header written by encode says 3.
        context.type = 3;
    }

    public void setMethod(String name) {
        method.key = name;
    }

    @Override
    public void readBody(PacketBuffer buffer) {
        method.key = buffer.readString(200, StandardCharsets.US_ASCII);
        mode = buffer.readByte();
        index = Codecs.Numeric.readInt(buffer);
        // The argument count is read as an unsigned byte, 0 to 255.
        int count = buffer.readByte() & 0xFF;
        for (int i = 0; i < count; i++) {
            KeyValuePacket.TypedValue arg = new KeyValuePacket.TypedValue();
            // Each argument is read to the 2-byte length that comes before it.
            arg.readValue(buffer, Codecs.Numeric.readShort(buffer));
            args.add(arg);
        }
    }

    @Override
    protected void writeBody(PacketBuffer buffer) {
        buffer.writeString(method.key, StandardCharsets.US_ASCII);
        // A zero byte ends the method name.
        buffer.writeByte(0);
        buffer.writeByte(mode);
        Codecs.Numeric.writeInt(buffer, index);
        buffer.writeByte(args.size());
        for (KeyValuePacket.TypedValue arg : args) {
            Codecs.Numeric.writeShort(buffer, (short) arg.valueSize());
            arg.writeValue(buffer);
        }
    }

    @Override
    protected int bodySize() {
        // The name's char count is its byte count only because the name is ASCII. Name, zero,
        // mode, index, count: "exec" gives 4+1+1+4+1 = 11.
        int size = method.key.length() + 1 + 1 + 4 + 1;
        for (KeyValuePacket.TypedValue arg : args) {
            size += 2 + arg.valueSize();
        }
        return size;
    }

    /** What a command calls. */
    public static class Method {
        public String key;
    }
}
