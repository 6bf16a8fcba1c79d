package blob.options;

/**
 * A value offered in a choice, with the code that selects it.
 */
public class Choice<T> {
    public final T value;
    public final int code;

    public Choice(T value, int code) {
        this.value = value;
        this.code = code;
    }

    /**
     * Shorthand for the constructor that lets the type be inferred.
     */
    public static <T> Choice<T> of(T value, int code) {
        return new Choice<T>(value, code);
    }
}
