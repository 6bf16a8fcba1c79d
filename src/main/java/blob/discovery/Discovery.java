package blob.discovery;

import blob.config.Config;
import blob.device.DeviceInfo;
import blob.listeners.DriverListener;
import blob.packets.DiscoveryPacket;
import blob.yamaha.Dm7Driver;

import java.io.IOException;
import java.net.InetAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.jmdns.JmDNS;
import javax.jmdns.ServiceEvent;
import javax.jmdns.ServiceInfo;
import javax.jmdns.ServiceListener;

/**
 * The app's discovery of consoles on the network, by mDNS (DNS-SD) on the address of the
 * "discoveryAddress" setting (127.0.0.1): it searches for the services of its drivers' device
 * entries (a Dm7Driver's "_ypax-dm"), hands each announcement resolved to the driver as a packet
 * (the service's name, its "model" text, its address and port), and lists the consoles the
 * drivers report, the latest announcement of each name.
 */
public class Discovery implements DriverListener {
    /**
     * Copy-on-write, because the mDNS callbacks change this on their own threads while others read
     * it.
     */
    public final List<DiscoveryPacket> found = new CopyOnWriteArrayList<>();
    private JmDNS dns;

    /** Starts searching, once. */
    public synchronized void start() throws IOException {
        // Calling again while running does nothing. After close() it starts anew.
        if (dns != null) {
            return;
        }
        dns = JmDNS.create(InetAddress.getByName(Config.get("discoveryAddress", "127.0.0.1")), "mixer-remote");
        // Only this driver's entries are searched for, and it reports finds back to this object.
        DiscoveryDriver driver = new Dm7Driver(this, true);
        for (DeviceInfo device : driver.getDeviceList()) {
            // mDNS types end in "._tcp.local.", so "_ypax-dm" becomes "_ypax-dm._tcp.local.".
            dns.addServiceListener(device.serviceType + "._tcp.local.", new ServiceListener() {
                @Override public void serviceAdded(ServiceEvent event) {
                    // An added event carries no address; requesting the info leads to
                    // serviceResolved.
                    dns.requestServiceInfo(event.getType(), event.getName());
                }

                @Override public void serviceRemoved(ServiceEvent event) {
                    // Removes by name, the same key onDeviceFound replaces by.
                    found.removeIf(packet -> packet.name.equals(event.getName()));
                }

                @Override public void serviceResolved(ServiceEvent event) {
                    ServiceInfo info = event.getInfo();
                    // Announcements without an address are skipped, and only the first address is
                    // used.
                    if (info.getHostAddresses().length > 0) {
                        DiscoveryPacket packet = new DiscoveryPacket();
                        packet.name = info.getName();
                        // A missing model text becomes empty, so detectModel is not given null
                        // from here.
                        packet.model = info.getPropertyString("model") == null ? "" : info.getPropertyString("model");
                        packet.host = info.getHostAddresses()[0];
                        packet.port = info.getPort();
                        driver.onPacketParsed(packet);
                    }
                }
            });
        }
    }

    public synchronized void close() throws IOException {
        if (dns != null) {
            dns.close();
            // Setting this to null lets start() run again.
            dns = null;
        }
    }

    @Override public void onDeviceFound(DiscoveryPacket packet) {
        // One entry per name: a new announcement replaces the old one and moves to the end.
        found.removeIf(known -> known.name.equals(packet.name));
        found.add(packet);
    }
}
