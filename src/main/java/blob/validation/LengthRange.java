package blob.validation;

/**
 * A text of from min to max characters.
 */
public class LengthRange implements Validator {
    private final int min;
    private final int max;

    public LengthRange(int min, int max) {
        this.min = min;
        this.max = max;
    }

    @Override public boolean accepts(String text) {
        // Both bounds inclusive. Length counts UTF-16 units; min above max accepts nothing.
        return text.length() >= min && text.length() <= max;
    }
}
