/*
 * Defines the only port that ColorDevice.createPorts builds. Its handler is a PluginHost bound to
 * this port, and getChannels returns a new two-entry array of fixed addresses on each call, so a
 * caller can change the array without affecting later calls.
 */
package blob.colordevice;

import blob.address.Address;
import blob.address.Addresses;
import blob.mixer2.PluginHost;
import blob.device.DeviceType;
import blob.mixermodel.MixerModel;
import blob.port.DevicePort;

public final class DeviceVariant extends DevicePort {
  public DeviceVariant(DeviceType device, int index) {
    super(device, index);
  }

  @Override public final MixerModel<?> createHandler() {
    return new PluginHost(this);
  }

  @Override public final Address[] getChannels() {
    final Address[] channels = new Address[2];
    channels[0] = Addresses.of(5, 0x51);
    channels[1] = Addresses.of(5, 0x5A);
    return channels;
  }
}
