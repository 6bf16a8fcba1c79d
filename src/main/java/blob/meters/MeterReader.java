package blob.meters;

/**
 * Reads the next meter value of a packet.
 */
public interface MeterReader {
    /**
     * Each call moves on to the next value, so calls must follow the packet's order.
     */
    float read();
}
