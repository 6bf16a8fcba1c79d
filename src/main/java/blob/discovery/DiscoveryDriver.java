package blob.discovery;

import blob.device.DeviceInfo;
import blob.endpoint.PacketListener;
import blob.listeners.DriverListener;
import blob.packets.DiscoveryPacket;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the consoles of one family among the announcements on the network: it lists the device
 * entries whose services are searched for, and reports each announcement of its family, with the
 * model variant detected, to its listener.
 */
public abstract class DiscoveryDriver implements PacketListener {
    protected final DriverListener listener;
    /** Whether the discovery searches for this driver's services. */
    public final boolean doSearch;

    protected DiscoveryDriver(DriverListener listener, boolean doSearch) {
        this.listener = listener;
        this.doSearch = doSearch;
    }

    public abstract List<DeviceInfo> getDeviceList();

    /** The model variant of a model name. */
    public abstract int detectModel(String modelName);

    public abstract void handlePacket(DiscoveryPacket packet);

    @Override public void onPacketParsed(Object packet) {
        // The cast is unchecked, so anything but a DiscoveryPacket throws ClassCastException.
        handlePacket((DiscoveryPacket) packet);
    }

    /** One device entry: its vendor, its name, the service it announces and its model names. */
    protected List<DeviceInfo> createDevices(String vendor, String displayName, String serviceType, String[] models) {
        // Returns a one-entry list whose entry has id 0.
        DeviceInfo device = new DeviceInfo(0, displayName);
        device.vendor = vendor;
        device.serviceType = serviceType;
        device.models = models;
        // A new mutable list on each call.
        List<DeviceInfo> devices = new ArrayList<>();
        devices.add(device);
        return devices;
    }

    protected void onDeviceFound(DiscoveryPacket packet) {
        // The variant is set before reporting, even when there is no listener.
        packet.variant = detectModel(packet.model);
        // A null listener is allowed; the packet is then just dropped.
        if (listener != null) {
            listener.onDeviceFound(packet);
        }
    }
}
