package blob.ports;

/**
 * What the ports of a processing node belong to: a channel strip.
 */
public interface PortHost {
}
