package blob.sections;

/**
 * A section of a range control, such as its high part.
 */
public interface Section {
}
