package blob.pins;

/**
 * An end of a route, by its id.
 */
public class Terminal {
    /**
     * Fixed when the terminal is made.
     */
    public final int id;

    public Terminal(int id) {
        this.id = id;
    }
}
