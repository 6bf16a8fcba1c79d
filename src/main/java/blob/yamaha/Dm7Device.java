package blob.yamaha;

import blob.address.Address;
import blob.address.Addresses;
import blob.device.DeviceType;
import blob.device.ModelEntry;
import blob.mixermodel.MixerModel;
import blob.port.DevicePort;
import blob.runtime.Context;
import blob.session.ConnectionSettings;
import blob.session.Session;

import java.util.Arrays;
import java.util.List;

/**
 * Device type of the DM7-family consoles ("ydm"): one port, whose model is a Dm7Model of the
 * console's variant (1 for the compact model, else 0), reached through a Dm7Link.
 */
public final class Dm7Device extends DeviceType {
    public Dm7Device() {
        super("DM7");
    }

    @Override public int getChannelCount() {
        return 6;
    }

    @Override public int getMaxLevel() {
        return 0;
    }

    @Override public boolean isExtended() {
        return false;
    }

    @Override public Session createPipeline(Context context, ConnectionSettings settings) {
        return new Dm7Link(context, settings);
    }

    @Override public DevicePort[] createPorts(int defaultPort) {
        return new DevicePort[] {new DevicePort(this, defaultPort) {
            @Override public MixerModel<?> createHandler() {
                // Each port creates a new model.
                return new Dm7Model(this);
            }

            @Override public Address[] getChannels() {
                return new Address[0];
            }
        }};
    }

    /** Drops the first character (the ":" before a port) and parses the rest as the port. */
    @Override public Address parsePort(String name) {
        // The name must have at least one character: ":5" parses "5".
        return Addresses.parse(name.substring(1), 2, 10);
    }

    @Override public List<ModelEntry> getTypes() {
        // DM7 and DM7S share variant 0; only DM7C is variant 1.
        return Arrays.asList(new ModelEntry("DM7", 0), new ModelEntry("DM7S", 0), new ModelEntry("DM7C", 1));
    }

    @Override public String getName() {
        return "ydm";
    }
}
