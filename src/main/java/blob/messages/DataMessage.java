package blob.messages;

import blob.buffer.PacketBuffer;

/**
 * A block of a console's state, or a request for it: its section, group, parameter and opcode,
 * then its payload to the end. Levels in a payload are words from 0 to 1023.
 */
public class DataMessage extends ParamMessage {
    public int opcode;
    public PacketBuffer payload = new PacketBuffer(0);

    public DataMessage(Header header) {
        super(header);
    }

    /** A level word as a share of the full level, 0 to 1. */
    public static float decodeLevel(int word) {
        // 1023 gives 1 and 512 about 0.5; a word above 1023 gives more than 1.
        return word / 1023f;
    }

    @Override protected int kind() {
        return 2;
    }

    /** The section, group and parameter (the value is empty), then the opcode and the payload. */
    @Override protected void write(PacketBuffer buffer) {
        super.write(buffer);
        buffer.writeByte(opcode);
        // The payload has no length and is written last, so a reader takes everything left after
        // the opcode.
        buffer.writeBytes(payload.toBytes());
    }

    @Override protected void read(PacketBuffer buffer) {
        // Does not call the parent's read, which would take all the remaining bytes as the value;
        // here the opcode comes before the payload.
        section = buffer.readByte() & 0xff;
        group = buffer.readByte() & 0xff;
        parameter = buffer.readByte() & 0xff;
        opcode = buffer.readByte() & 0xff;
        payload.setData(buffer.readBytes(buffer.remaining()));
    }
}
