package blob.labels.level;

/**
 * Gives the label of a level parameter.
 */
public interface LabelProvider {
    String getLabel();
}
