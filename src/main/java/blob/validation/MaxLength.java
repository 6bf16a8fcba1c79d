package blob.validation;

/**
 * A text of at most a number of characters.
 */
public class MaxLength implements Validator {
    private final int max;

    public MaxLength(int max) {
        this.max = max;
    }

    @Override public boolean accepts(String text) {
        return text.length() <= max;
    }
}
