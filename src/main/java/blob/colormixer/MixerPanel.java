/*
 * Sizes and links the six channel groups of the mixer for one device port. The sizes depend on
 * whether the device type reports a maximum level of 25 and on the port index. Groups are linked
 * once all sizes are set, and arrange() runs last. getControls lists the groups from first to
 * sixth, createModel supplies a ColorPalette, and the title is the device type's name.
 */
package blob.colormixer;

import blob.groups.ChannelGroup;
import blob.mixer.MixerLayout;
import blob.mixer.Palette;
import blob.port.DevicePort;

import java.util.ArrayList;
import java.util.List;

public final class MixerPanel extends MixerLayout {
  private final DevicePort device;
  public int lineSize;
  public int blockSize;
  public int depth;

  public MixerPanel(DevicePort device) {
    super();
    this.device = device;
    second.size = 8;
    second.enabled = true;

    fourth.size = 8;

    sixth.size = 16;
    fifth.size = 3;

    // Device types with a maximum level of 25 get lineSize 8, blockSize 8 and depth 3, with the
    // third group at 24 for each index. The first group grows with the index: index 0 gives 48, 1
    // gives 64 and 2 gives 72.
    if (device.deviceType.getMaxLevel() == 25) {
      lineSize = 8;
      blockSize = 8;
      depth = 3;
      if (device.index == 2) {
        first.size = 72;
        third.size = 24;
      } else if (device.index == 1) {
        first.size = 64;
        third.size = 24;
      } else if (device.index == 0) {
        first.size = 48;
        third.size = 24;
      }
    } else {
      // Other device types get depth 2, and only indices 0 and 1 are sized. Any other index leaves
      // lineSize and blockSize at 0 and the first and third sizes at their defaults.
      depth = 2;
      if (device.index == 1) {
        lineSize = 32;
        blockSize = 16;
        first.size = 64;
        third.size = 16;
      } else if (device.index == 0) {
        lineSize = 16;
        blockSize = 8;
        first.size = 32;
        third.size = 16;
      }
    }
    // The groups are linked only after every size is set, and arrange() is called afterwards, so
    // it runs with the final sizes and links.
    first.link(third);
    first.link(fourth);
    third.link(fourth);
    fifth.link(fourth);

    arrange();
  }

  @Override public final List<ChannelGroup> getControls() {
    final List<ChannelGroup> controls = new ArrayList<>();
    controls.add(first);
    controls.add(second);
    controls.add(third);
    controls.add(fourth);
    controls.add(fifth);
    controls.add(sixth);
    return controls;
  }

  @Override public final Palette createModel() {
    return new ColorPalette();
  }

  @Override public final String getTitle() {
    return device.deviceType.getName();
  }
}
