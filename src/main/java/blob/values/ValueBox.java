package blob.values;

/**
 * A value that parts share by holding the same box.
 */
public class ValueBox<T> {
    /**
     * Holders see each other's writes because they share the box.
     */
    public T value;

    public ValueBox(T value) {
        this.value = value;
    }

    public static <T> ValueBox<T> of(T value) {
        return new ValueBox<T>(value);
    }
}
