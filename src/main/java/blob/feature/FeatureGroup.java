package blob.feature;

import java.util.List;

/**
 * A group of feature entries in the registry.
 */
public final class FeatureGroup {
    public final List<FeatureEntry> entries;

    public FeatureGroup(List<FeatureEntry> entries) {
        // Keeps the list given, not a copy.
        this.entries = entries;
    }
}
