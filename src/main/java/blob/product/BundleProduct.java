package blob.product;

/**
 * A bundle: it unlocks every feature flag and the pack it is sold as.
 */
public final class BundleProduct extends ProductDefinition {
    private final String pack;

    public BundleProduct(String name, String code, String pack, String description) {
        super(code);
        this.pack = pack;
    }

    @Override
    public boolean matchesFlag(int flag) {
        // A bundle answers true for every flag number.
        return true;
    }

    @Override
    public boolean matchesPack(String pack) {
        // Only the pack given at construction matches, compared exactly and case-sensitively.
        return this.pack.equals(pack);
    }
}
