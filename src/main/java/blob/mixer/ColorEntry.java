package blob.mixer;

/**
 * A channel colour: the console's code for it, its place in the list, its name, its style and a
 * second code.
 */
public class ColorEntry {
    public final int code;
    public final int index;
    public final String name;
    public final String style;
    public final int alt;

    public ColorEntry(int code, int index, String name, String style, int alt) {
        this.code = code;
        this.index = index;
        this.name = name;
        this.style = style;
        this.alt = alt;
    }
}
