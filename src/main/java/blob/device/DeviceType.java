package blob.device;

import blob.address.Address;
import blob.format.Format;
import blob.formats.StandardFormat;
import blob.options.Option;
import blob.port.DevicePort;
import blob.runtime.Context;
import blob.session.ConnectionSettings;
import blob.session.Session;

import java.util.List;

/**
 * A kind of console the app can connect to: its name and models, its ports, how a port is named,
 * and the session that connects to one.
 */
public abstract class DeviceType {
    /**
     * The type's key, fixed at construction.
     */
    public final String id;

    protected DeviceType(String id) {
        this.id = id;
    }

    public abstract int getChannelCount();

    public abstract int getMaxLevel();

    public abstract boolean isExtended();

    public abstract Session createPipeline(Context context, ConnectionSettings settings);

    /** The console's ports; the given index is the model variant they are laid out for. */
    public abstract DevicePort[] createPorts(int defaultPort);

    public abstract Address parsePort(String name);

    /**
     * Each entry's variant is the index to pass to createPorts for that model.
     */
    public abstract List<ModelEntry> getTypes();

    /**
     * The default has no options and returns an empty array, not null.
     */
    public Option<String>[] getOptions() { return new Option[0]; }

    /**
     * Each call makes a new format unless a subclass overrides this.
     */
    public Format createFormat() { return new StandardFormat(); }

    /**
     * Only a subclass that overrides this reports itself as the default type.
     */
    public boolean isDefault() { return false; }

    public abstract String getName();
}
