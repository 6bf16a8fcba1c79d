package blob.strips;

/**
 * An item of a strip section, with its index among all strips.
 */
public interface StripItem {
    int getIndex();
}
