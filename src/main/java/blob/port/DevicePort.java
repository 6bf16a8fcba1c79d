package blob.port;

import blob.address.Address;
import blob.device.DeviceType;
import blob.mixermodel.MixerModel;

/**
 * A port of a console of a device type: its index, the model that handles it and its channel
 * addresses.
 */
public abstract class DevicePort {
    public final DeviceType deviceType;
    public final int index;

    protected DevicePort(DeviceType deviceType, int index) {
        this.deviceType = deviceType;
        this.index = index;
    }

    /**
     * Each port gives its own model and the channel addresses it serves.
     */
    public abstract MixerModel<?> createHandler();

    public abstract Address[] getChannels();
}
