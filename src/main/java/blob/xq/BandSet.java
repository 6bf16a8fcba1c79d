package blob.xq;

import blob.bb.ParamHandle;
import blob.lookup.ParamLookup;

import java.util.ArrayList;
import java.util.List;

/**
 * A named group of parameters, each under its key, and of nested blocks (groups or processing
 * sections), in the order they were added. The add methods' other names are the spellings the
 * callers use.
 */
public class BandSet implements ParamLookup {
    /** The group's name. */
    public static final class Descriptor {
        public String name;
    }

    /** One parameter of the group. */
    public static final class Entry {
        public final String key;
        public final ParamHandle<?> param;
        public String label;
        public int displayMode;
        /** Whether the value is kept in saved state. */
        public boolean stored = true;
        /** Whether the parameter applies in the group's current mode. */
        public boolean visible = true;

        Entry(String key, ParamHandle<?> param) {
            this.key = key;
            this.param = param;
        }

        /**
         * Returns the entry so the call can be chained after an add.
         */
        public Entry setStored(boolean stored) {
            this.stored = stored;
            return this;
        }
    }

    private final Descriptor descriptor = new Descriptor();
    public final List<Entry> entries = new ArrayList<Entry>();
    public final List<Object> blocks = new ArrayList<Object>();
    public ParamHandle<?> selector;

    public Descriptor descriptor() {
        return descriptor;
    }

    public Entry addParam(String key, ParamHandle<?> param) {
        // Duplicate keys are both kept, but get returns the first.
        Entry entry = new Entry(key, param);
        entries.add(entry);
        return entry;
    }

    public Entry register(String key, ParamHandle<?> param) {
        return addParam(key, param);
    }

    public Entry addSlider(String key, ParamHandle<?> param) {
        return addParam(key, param);
    }

    public Entry addBand(String key, ParamHandle<?> param) {
        return addParam(key, param);
    }

    public Entry put(String key, ParamHandle<?> param) {
        return addParam(key, param);
    }

    /** Adds a nested block: a group or a processing section. */
    public void addBlock(Object block, boolean flag) {
        // Blocks keep the order they were added in.
        blocks.add(block);
    }

    public void addChild(Object block, boolean flag) {
        addBlock(block, flag);
    }

    /**
     * This overload takes a group and makes it a block; the key-and-parameter overload makes an
     * entry.
     */
    public void addParam(BandSet block, boolean flag) {
        addBlock(block, flag);
    }

    public void addModule(BandSet block, boolean flag) {
        addBlock(block, flag);
    }

    public void addStage(BandSet block, boolean flag) {
        addBlock(block, flag);
    }

    /** Marks the parameters under the keys as applying, and the others as not. */
    public void showOnly(java.util.Collection<String> keys) {
        for (Entry entry : entries) {
            // Keys that match no entry are ignored, and an empty collection hides every entry.
            // Stored flags are left alone.
            entry.visible = keys.contains(entry.key);
        }
    }

    /** The parameter that selects among the group's parts. */
    public void setSelector(ParamHandle<?> selector) {
        this.selector = selector;
    }

    /** The parameter under a key, or null. */
    public ParamHandle<?> get(String key) {
        for (Entry entry : entries) {
            // A linear scan whose first match wins; entry keys must not be null.
            if (entry.key.equals(key)) {
                return entry.param;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    @Override
    public ParamHandle<Float> floatParam(String key) {
        // An unchecked cast: a parameter of another type under the key fails only where its value
        // is used as a Float.
        return (ParamHandle<Float>) get(key);
    }

    @SuppressWarnings("unchecked")
    @Override
    public ParamHandle<Integer> intParam(String key) {
        return (ParamHandle<Integer>) get(key);
    }
}
