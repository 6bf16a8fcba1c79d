package blob.product;

/**
 * A licensable product: it is bought under a product code and unlocks feature flags or packs.
 */
public abstract class ProductDefinition {
    protected final String code;

    protected ProductDefinition(String code) {
        this.code = code;
    }

    public abstract boolean matchesFlag(int flag);

    public boolean matchesCode(String productCode) {
        // An exact, case-sensitive comparison; a null product code never matches.
        return code.equals(productCode);
    }

    public abstract boolean matchesPack(String pack);
}
