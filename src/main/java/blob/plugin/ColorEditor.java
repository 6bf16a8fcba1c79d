package blob.plugin;

import blob.editor.Editor;
import blob.palette.PaletteEntry;

/**
 * The editor of a channel's colour: the palette it picks from.
 */
public class ColorEditor extends Editor {
    public final PaletteEntry[] colors;

    public ColorEditor(String name, PaletteEntry[] colors) {
        super(name);
        // Stores the array as given, not a copy.
        this.colors = colors;
    }
}
