package blob.validation;

/**
 * A rule that a text field's text must keep.
 */
public interface Validator {
    /**
     * True when the text may stand.
     */
    boolean accepts(String text);
}
