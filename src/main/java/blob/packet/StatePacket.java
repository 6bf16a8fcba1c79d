package blob.packet;

import blob.buffer.Codecs;
import blob.buffer.PacketBuffer;

import java.nio.charset.StandardCharsets;

/**
 * Type 1, the agent's state: the state of its link to the console (a ConnectionState ordinal),
 * the device and model, the console id (negative: no console), the console's name and its state
 * as JSON. Body: state byte, three ints, the name and a zero, then the JSON to the end.
 */
public class StatePacket extends Packet {
    public int connectionState;
    public int deviceId;
    public int model;
    public int consoleId;
    public String name = "";
    public String stateJson = "";

    public StatePacket(PacketContext context) {
        super(context);
        context.type = 1;
    }

    @Override
    public void readBody(PacketBuffer buffer) {
        // Kept so the JSON below takes whatever is left of the body, which is context.length bytes
        // long.
        int start = buffer.position();
        // Masked to 0..255 so the ordinal is never negative.
        connectionState = buffer.readByte() & 0xFF;
        deviceId = Codecs.Numeric.readInt(buffer);
        model = Codecs.Numeric.readInt(buffer);
        consoleId = Codecs.Numeric.readInt(buffer);
        name = buffer.readString(context.length, StandardCharsets.UTF_8);
        // Bytes left after the fixed fields and the name: with a 4-byte name and its zero, 13 + 5
        // = 18 are used and the JSON gets length - 18.
        byte[] json = buffer.readBytes(context.length - (buffer.position() - start));
        stateJson = new String(json, StandardCharsets.UTF_8);
    }

    @Override
    protected void writeBody(PacketBuffer buffer) {
        buffer.writeByte(connectionState);
        Codecs.Numeric.writeInt(buffer, deviceId);
        Codecs.Numeric.writeInt(buffer, model);
        Codecs.Numeric.writeInt(buffer, consoleId);
        buffer.writeString(name, StandardCharsets.UTF_8);
        buffer.writeByte(0);
        buffer.writeString(stateJson, StandardCharsets.UTF_8);
    }

    @Override
    protected int bodySize() {
        // 13 is the state byte plus three 4-byte ints, then 1 for the zero after the name; lengths
        // are UTF-8 bytes, not chars.
        return 13 + name.getBytes(StandardCharsets.UTF_8).length + 1
                + stateJson.getBytes(StandardCharsets.UTF_8).length;
    }
}
