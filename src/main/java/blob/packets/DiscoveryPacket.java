package blob.packets;

/**
 * A console's announcement on the network: its service name, its model, the address and port it
 * takes connections at, and the model variant the driver detected.
 */
public class DiscoveryPacket {
    /**
     * Plain fields, unset until the driver fills them in.
     */
    public String name;
    public String model;
    public String host;
    public int port;
    public int variant;
}
