package blob.packet;

import blob.buffer.PacketBuffer;

import java.nio.charset.StandardCharsets;

/**
 * Type 11, a message of the agent's API as JSON text: the body is the UTF-8 text.
 */
public class JsonPacket extends Packet {
    public String json = "";

    public JsonPacket(PacketContext context) {
        super(context);
        context.type = 11;
    }

    @Override
    public void readBody(PacketBuffer buffer) {
        // Reads exactly the body length from the header and decodes it as UTF-8.
        json = new String(buffer.readBytes(context.length), StandardCharsets.UTF_8);
    }

    @Override
    protected void writeBody(PacketBuffer buffer) {
        buffer.writeString(json, StandardCharsets.UTF_8);
    }

    @Override
    protected int bodySize() {
        // Counts UTF-8 bytes, not characters; "é" counts as 2 bytes.
        return json.getBytes(StandardCharsets.UTF_8).length;
    }
}
