package blob.event;

/**
 * A parameter value that came in: the parameter's key, the value, and what it came with.
 */
public class ParamEvent {
    /**
     * Fields start unset: key and args null, value 0.
     */
    public String key;
    public int value;
    public Object[] args;
}
