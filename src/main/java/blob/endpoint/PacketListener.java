package blob.endpoint;

/**
 * Told of each packet that a reader parses. The type parameter only names what the packets are;
 * every implementer takes them as objects.
 */
public interface PacketListener<T> {
    /**
     * Takes an Object whatever T is.
     */
    void onPacketParsed(Object packet);
}
