package blob.bands;

import blob.pins.PathCandidate;
import blob.pins.PathList;
import blob.pins.PinSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The pins of a band with the paths offered to each of its inputs, and the paths taken.
 */
public class PathSet extends PinSet {
    public BandInfo band;
    /**
     * Keyed by input id; an input gets its list when it is first asked for.
     */
    public final Map<Integer, List<PathCandidate>> offered = new HashMap<>();
    public PathList<?> paths;

    public PathSet(BandInfo band) {
        this.band = band;
    }

    public List<PathCandidate> candidates(int input) {
        // Keeps the new empty list, so what is added through the returned list stays.
        return offered.computeIfAbsent(input, i -> new ArrayList<>());
    }

    public void complete(PathList<?> paths) {
        // paths stays null until this is called.
        this.paths = paths;
    }
}
