package blob.palette;

/**
 * A colour a console offers for its channels: its name and its RGB value.
 */
public class PaletteEntry {
    public final String name;
    public final int rgb;

    /**
     * Both fields are final and set only here.
     */
    public PaletteEntry(String name, int rgb) {
        this.name = name;
        this.rgb = rgb;
    }
}
