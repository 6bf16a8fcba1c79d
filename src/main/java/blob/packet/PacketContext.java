package blob.packet;

/**
 * The header of a packet: its type and the length of its body. Types: 1 state, 2 key-value,
 * 3 command, 4 state request, 5 ping, 6 pong, 7 stop, 8 list, 9 hello, 10 scene command,
 * 11 API message (JSON), 13 reconnected.
 */
public class PacketContext {
    public int type;
    /**
     * The body length, not counting the 5 header bytes.
     */
    public int length;
}
