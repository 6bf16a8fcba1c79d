/*
 * A product matching exactly one feature flag and no pack.
 */
package blob.product;

/**
 * A product that unlocks one feature flag.
 */
public final class CodedProduct extends ProductDefinition {
    private final int flag;

    public CodedProduct(String code, int flag) {
        super(code);
        this.flag = flag;
    }

    @Override
    public boolean matchesFlag(int flag) {
        // True only for the flag given at construction; any other flag is refused.
        return this.flag == flag;
    }

    @Override
    public boolean matchesPack(String pack) {
        return false;
    }
}
