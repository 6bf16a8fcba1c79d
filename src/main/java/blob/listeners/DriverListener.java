package blob.listeners;

import blob.packets.DiscoveryPacket;

/**
 * Told of each console that a discovery driver found.
 */
public interface DriverListener {
    /**
     * Given the discovery packet in which the console was found.
     */
    void onDeviceFound(DiscoveryPacket packet);
}
