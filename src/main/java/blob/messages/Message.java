package blob.messages;

import blob.buffer.PacketBuffer;

/**
 * A message to or from a CL-family console. On the link it is its kind (0 identity, 1 parameter,
 * 2 data), its command, then its own fields, one byte each unless said otherwise.
 */
public abstract class Message {
    public final Header header;

    protected Message(Header header) {
        this.header = header;
    }

    public PacketBuffer encode() {
        PacketBuffer buffer = new PacketBuffer(16);
        buffer.writeByte(kind());
        buffer.writeByte(header.command);
        // Kind and command come first, so decode can pick the class before it reads any of the
        // class's fields.
        write(buffer);
        return buffer;
    }

    /** The message in the bytes; null for a kind that is none of the three. */
    public static Message decode(byte[] bytes) {
        PacketBuffer buffer = new PacketBuffer(0);
        buffer.setData(bytes);
        // Unmasked: only 0, 1 and 2 pick a message, and any other value gives null.
        int kind = buffer.readByte();
        Header header = new Header();
        header.command = buffer.readByte() & 0xff;
        Message message = kind == 0 ? new IdentityRequest(header)
                : kind == 1 ? new ParamMessage(header) : kind == 2 ? new DataMessage(header) : null;
        if (message != null) {
            // Each kind reads its own fields, starting at the byte after the command.
            message.read(buffer);
        }
        return message;
    }

    protected abstract int kind();

    protected abstract void write(PacketBuffer buffer);

    protected abstract void read(PacketBuffer buffer);
}
