package blob.packet;

import blob.buffer.Codecs;
import blob.buffer.PacketBuffer;

/**
 * Type 10, a scene command: op 0 sends the scene ids of a group, op 1 a scene update keyed by
 * type. Body: the op byte, the group int, the scene count as 2 bytes, then the scene ints.
 */
public class SceneCommandPacket extends Packet {
    public int op;
    public int group;
    public int[] scenes = new int[0];

    public SceneCommandPacket(PacketContext context) {
        super(context);
        // Sets the type on the shared context, so the header written for this packet carries 10.
        context.type = 10;
    }

    @Override
    public void readBody(PacketBuffer buffer) {
        op = buffer.readByte();
        group = Codecs.Numeric.readInt(buffer);
        // Reads in the order writeBody writes: op, group, a 2-byte count, then that many ints.
        scenes = new int[Codecs.Numeric.readShort(buffer)];
        for (int i = 0; i < scenes.length; i++) {
            scenes[i] = Codecs.Numeric.readInt(buffer);
        }
    }

    @Override
    protected void writeBody(PacketBuffer buffer) {
        buffer.writeByte(op);
        Codecs.Numeric.writeInt(buffer, group);
        Codecs.Numeric.writeShort(buffer, (short) scenes.length);
        for (int scene : scenes) {
            Codecs.Numeric.writeInt(buffer, scene);
        }
    }

    @Override
    protected int bodySize() {
        // 1 op byte, 4 group bytes and a 2-byte count, then 4 bytes per scene: 3 scenes make 7 +
        // 12 = 19.
        return 7 + 4 * scenes.length;
    }
}
