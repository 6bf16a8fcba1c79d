package blob.tunnel;

import blob.bytes.ByteChunk;

/**
 * Handles a connection through a tunnel: the bytes of the local client (onPacket), those that
 * come back through the agent (onData), and its end.
 */
public interface TunnelHandler {
    void onPacket(ByteChunk data);

    /**
     * Only the first length bytes of the array count.
     */
    void onData(byte[] bytes, int length);

    void onClose();
}
