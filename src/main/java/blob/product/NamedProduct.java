package blob.product;

/**
 * A product that unlocks the pack of the given name, and no feature flag.
 */
public final class NamedProduct extends ProductDefinition {
    private final String name;

    public NamedProduct(String code, String name) {
        super(code);
        this.name = name;
    }

    @Override
    public boolean matchesFlag(int flag) {
        return false;
    }

    @Override
    public boolean matchesPack(String pack) {
        // An exact, case-sensitive match on the name; a null pack never matches.
        return name.equals(pack);
    }
}
