package blob.update;

/**
 * A new value for the parameter of a key.
 */
public class ParameterUpdate {
    public String key;
    /**
     * Any type; nothing here ties it to the key.
     */
    public Object value;
}
