package blob.feature;

import java.util.ArrayList;
import java.util.List;

/**
 * One feature of the registry: the flag that the product catalog matches against.
 */
public final class FeatureEntry implements Feature {
    /** The feature flags that the product catalog knows, 0 to 26. */
    private static final int FLAG_COUNT = 27;

    public static final class Registry {
        /**
         * The list is mutable and shared, so anything holding the registry can change it.
         */
        public final List<FeatureGroup> groups = new ArrayList<FeatureGroup>();
    }

    /**
     * FLAG_COUNT is a compile-time constant, so it is already set when this initializer runs.
     */
    private static final Registry REGISTRY = createRegistry();

    private final int flag;

    public FeatureEntry(int flag) {
        this.flag = flag;
    }

    @Override
    public int getFlag() {
        return flag;
    }

    public static Registry getRegistry() {
        return REGISTRY;
    }

    private static Registry createRegistry() {
        List<FeatureEntry> entries = new ArrayList<FeatureEntry>();
        // One entry per flag, 0 to 26 in order, all in a single group.
        for (int flag = 0; flag < FLAG_COUNT; flag++) {
            entries.add(new FeatureEntry(flag));
        }
        Registry registry = new Registry();
        registry.groups.add(new FeatureGroup(entries));
        return registry;
    }
}
