package blob.ports;

/**
 * The ports of a processing node, by index.
 */
public class PortSet {
    private final Port[] ports;

    public PortSet(Port... ports) {
        // The array is kept as given, and ports() returns that same array.
        this.ports = ports;
    }

    public Port[] ports() {
        return ports;
    }
}
