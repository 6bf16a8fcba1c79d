/*
 * Supplies the mixer's fixed list of nine named color entries, and MixerPanel.createModel returns
 * this palette. A new list is built on each call, with the same nine entries for any index.
 */
package blob.colormixer;

import blob.mixer.ColorEntry;
import blob.mixer.Palette;

import java.util.ArrayList;
import java.util.List;

public final class ColorPalette extends Palette {

  @Override public final List<ColorEntry> getColors(int index) {
    final List<ColorEntry> colors = new ArrayList<>();
    // Entries are listed in position order 0 to 8, but the first field does not follow the
    // position: Blue is at position 0 with first field 0x09. Code must not treat the two fields as
    // interchangeable.
    colors.add(new ColorEntry(0x09, 0, "Blue", "mixer-blue", 0x02));
    colors.add(new ColorEntry(0x01, 1, "Orange", "mixer-orange", 0x09));
    colors.add(new ColorEntry(0x02, 2, "Yellow", "mixer-yellow", 0x04));
    colors.add(new ColorEntry(0x03, 3, "Purple", "mixer-purple", 0x08));
    colors.add(new ColorEntry(0x04, 4, "Cyan", "mixer-cyan", 0x07));
    colors.add(new ColorEntry(0x05, 5, "Magenta", "mixer-magenta", 0x0a));
    colors.add(new ColorEntry(0x06, 6, "Red", "mixer-red", 0x00));
    colors.add(new ColorEntry(0x07, 7, "Green", "mixer-green", 0x01));
    colors.add(new ColorEntry(0x08, 8, "Black", "mixer-black", 0x05));
    return colors;
  }
}
