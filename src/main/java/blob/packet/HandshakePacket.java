package blob.packet;

/**
 * Type 9, the hello: sent once the agent is linked to its console, and after a reconnect; the
 * agent answers it with its state packet.
 */
public class HandshakePacket extends ControlPacket {
    public HandshakePacket(PacketContext context) {
        super(context);
        // Overrides whatever type the caller put on the context.
        context.type = 9;
    }
}
