/*
 * Describes the device type registered under the code "CL". It has five channels, a maximum level
 * of 25 and the extended flag set. It creates a DeviceSession as its pipeline and a single
 * DeviceVariant port at the requested default index. Port names are parsed from the second
 * character on, and three models, CL1, CL3 and CL5, carry the indices 0, 1 and 2. It uses a
 * StandardFormat and is not the default type.
 */
package blob.colordevice;

import blob.address.Address;
import blob.address.Addresses;
import blob.colorprotocol.DeviceSession;
import blob.device.DeviceType;
import blob.device.ModelEntry;
import blob.format.Format;
import blob.formats.StandardFormat;
import blob.options.Option;
import blob.port.DevicePort;
import blob.runtime.Context;
import blob.session.Session;
import blob.session.ConnectionSettings;

import java.util.Arrays;
import java.util.List;

public final class ColorDevice extends DeviceType {
  public ColorDevice() {
    super("CL");
  }

  @Override public final int getChannelCount() {
    return 5;
  }

  @Override public final int getMaxLevel() {
    // MixerPanel compares this value with 25 to choose its depth-3 layout, so changing it moves
    // panels for this device onto the other branch.
    return 25;
  }

  @Override public final boolean isExtended() {
    return true;
  }

  @Override public final Session createPipeline(Context context, ConnectionSettings settings) {
    return new DeviceSession(context);
  }

  @Override public final DevicePort[] createPorts(int defaultPort) {
    final DevicePort[] device = new DevicePort[1];
    device[0] = new DeviceVariant(this, defaultPort);
    return device;
  }

  @Override public final Address parsePort(String name) {
    // The first character is dropped before parsing, so an empty name makes substring(1) throw
    // StringIndexOutOfBoundsException.
    return Addresses.parse(name.substring(1), 2, 10);
  }

  @Override public final List<ModelEntry> getTypes() {
    return Arrays.asList(new ModelEntry("CL1", 0), new ModelEntry("CL3", 1), new ModelEntry("CL5", 2));
  }

  @Override public final Option<String>[] getOptions() {
    return new Option[0];
  }

  @Override public final Format createFormat() {
    return new StandardFormat();
  }

  @Override public final boolean isDefault() {
    return false;
  }

  @Override public final String getName() {
    return "ycl";
  }
}
