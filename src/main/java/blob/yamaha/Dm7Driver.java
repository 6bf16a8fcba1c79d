/*
 * Discovery driver for one mixer family: it supplies the device list entries, maps model names to
 * a model number and passes on only those discovery packets whose model name carries the family
 * prefix.
 */
package blob.yamaha;

import blob.device.DeviceInfo;
import blob.discovery.DiscoveryDriver;
import blob.listeners.DriverListener;
import blob.packets.DiscoveryPacket;

import java.util.List;

public final class Dm7Driver extends DiscoveryDriver {
    public Dm7Driver(DriverListener optDriverListener, boolean doSearch) {
        super(optDriverListener, doSearch);
    }

    @Override
    public final List<DeviceInfo> getDeviceList() {
        return createDevices("Yamaha", "Yamaha DM7", "_ypax-dm", new String[]{"DM7", "DM7S"});
    }

    @Override
    public final int detectModel(String modelName) {
        // Returns 1 for any name containing the DM7C marker and 0 for every other name.
        return modelName.contains("DM7C") ? 1 : 0;
    }

    @Override
    public final void handlePacket(DiscoveryPacket packet) {
        String modelPart = packet.model;
        // Packets from other models are dropped without notifying anything.
        if (!modelPart.startsWith("DM7")) {
            return;
        }
        onDeviceFound(packet);
    }

    @Override
    public final void onPacketParsed(Object packet) {
        // The parsed object is cast directly, so anything other than a DiscoveryPacket throws
        // ClassCastException.
        handlePacket((DiscoveryPacket) packet);
    }
}
