package blob.validation;

/**
 * A text of at most a number of characters.
 */
public class MaxLength extends LengthRange {
    public MaxLength(int max) {
        // Empty text is accepted, since min is 0.
        super(0, max);
    }
}
