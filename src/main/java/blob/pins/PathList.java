package blob.pins;

import java.util.ArrayList;

/**
 * Paths in order.
 */
public class PathList<E extends Path> extends ArrayList<E> {
    /** Joins the paths two by two (left and right) as pairs; this list. */
    public PathList<E> paired() {
        // Pairs (0,1), (2,3) and so on; an odd last path keeps its old pair.
        for (int i = 0; i + 1 < size(); i += 2) {
            get(i).pair = get(i + 1);
            get(i + 1).pair = get(i);
        }
        return this;
    }
}
