package blob.messages;

import blob.buffer.PacketBuffer;

/**
 * A parameter's value, or a request for it: its section, group and number, then its value bytes
 * (five 7-bit groups for a number) to the end.
 */
public class ParamMessage extends Message {
    public int section, group, parameter;
    public byte[] value = new byte[0];

    public ParamMessage(Header header) {
        super(header);
    }

    @Override protected int kind() {
        return 1;
    }

    @Override protected void write(PacketBuffer buffer) {
        buffer.writeByte(section);
        buffer.writeByte(group);
        buffer.writeByte(parameter);
        // The value bytes go after the three address bytes, with no length, so they must be the
        // last field.
        buffer.writeBytes(value);
    }

    @Override protected void read(PacketBuffer buffer) {
        section = buffer.readByte() & 0xff;
        group = buffer.readByte() & 0xff;
        parameter = buffer.readByte() & 0xff;
        // The value is whatever follows the parameter byte; an empty rest gives an empty array.
        value = buffer.readBytes(buffer.remaining());
    }
}
