package blob.feature;

/**
 * A licensable feature, identified by its flag.
 */
public interface Feature {
    /**
     * The flag is what the product catalog matches a feature by.
     */
    int getFlag();
}
