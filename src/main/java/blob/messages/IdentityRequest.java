package blob.messages;

import blob.buffer.PacketBuffer;

import java.nio.charset.StandardCharsets;

/**
 * Asks a console who it is (vendor, product, opcode); the console's answer adds its model number
 * and then its name (UTF-8, to the end).
 */
public class IdentityRequest extends Message {
    public int vendor, product, opcode;
    /** The model in an answer; -1 in a request. */
    public int model = -1;
    public String name = "";

    public IdentityRequest(Header header) {
        super(header);
    }

    @Override protected int kind() {
        return 0;
    }

    @Override protected void write(PacketBuffer buffer) {
        buffer.writeByte(vendor);
        buffer.writeByte(product);
        buffer.writeByte(opcode);
        // A request leaves model at -1 and ends after the opcode; the model and name are written
        // only when model is 0 or more.
        if (model >= 0) {
            buffer.writeByte(model);
            buffer.writeString(name, StandardCharsets.UTF_8);
        }
    }

    @Override protected void read(PacketBuffer buffer) {
        vendor = buffer.readByte() & 0xff;
        product = buffer.readByte() & 0xff;
        opcode = buffer.readByte() & 0xff;
        // Any bytes after the opcode make this an answer: one model byte, then the rest as the
        // name.
        if (buffer.remaining() > 0) {
            model = buffer.readByte() & 0xff;
            name = buffer.readString(buffer.remaining(), StandardCharsets.UTF_8);
        }
    }
}
