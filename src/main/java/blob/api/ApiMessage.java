package blob.api;

/**
 * A JSON message of the agent's API, addressed by its path.
 */
public class ApiMessage {
    /**
     * Subclasses add the rest; the path is all they share.
     */
    public String path;
}
