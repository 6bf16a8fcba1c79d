/*
 * Builds the strips of consecutive sections and holds them as one flat array and as one list per
 * section; a strip's index is its place in the flat array.
 */
package blob.strips;

import java.util.ArrayList;
import java.util.List;

/**
 * The console's fader strips, in sections one after another.
 */
public class StripBank {
    public final Strip[] strips;
    private final List<List<StripItem>> sections = new ArrayList<>();

    /** Sections of the given sizes. */
    public StripBank(int... sizes) {
        List<Strip> all = new ArrayList<>();
        for (int section = 0; section < sizes.length; section++) {
            List<StripItem> items = new ArrayList<>();
            for (int i = 0; i < sizes[section]; i++) {
                // With sizes 3 and 2, indexes run from 0 to 4, and index 3 is named Section 2
                // Strip 1.
                Strip strip = new Strip(all.size(), "Section " + (section + 1) + " Strip " + (i + 1));
                all.add(strip);
                items.add(strip);
            }
            sections.add(items);
        }
        strips = all.toArray(new Strip[0]);
    }

    public List<StripItem> getSection(int section) {
        return sections.get(section);
    }
}
