package blob.catalog;

/**
 * Names the consoles by model number and device id, for a device that reports no name.
 */
public final class Catalog {
    private static final Catalog INSTANCE = new Catalog();

    private Catalog() {
    }

    public static Catalog getInstance() {
        return INSTANCE;
    }

    /**
     * Every model number gets a family, so a lookup never fails.
     */
    public Family lookup(int model) {
        return new Family(model);
    }

    /** The devices of one model. */
    public static final class Family {
        private final int model;

        Family(int model) {
            this.model = model;
        }

        public Variant select(int id) {
            // The name is built from the two numbers: model 6 with id 2 gives "Console 6.2".
            return new Variant("Console " + model + "." + id);
        }
    }

    /** One device of a model, with its entries, the first being its own name. */
    public static final class Variant {
        private final Entry[] entries;

        Variant(String name) {
            entries = new Entry[] {new Entry(name)};
        }

        public Entry[] entries() {
            // The array itself is returned, so a change by the caller shows in the variant.
            return entries;
        }
    }

    public static final class Entry {
        private final String name;

        Entry(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
