package blob.data;

/**
 * Told of each new value of a parameter, with the object that set it.
 */
public interface DataListener {
    /**
     * The source lets a listener skip changes it made itself, as LinkedPair does.
     */
    void dataChanged(Object value, Object source);
}
