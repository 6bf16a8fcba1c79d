package blob.mixer;

import java.util.List;

/**
 * The colours a console gives its channels.
 */
public abstract class Palette {
    public abstract List<ColorEntry> getColors(int index);
}
