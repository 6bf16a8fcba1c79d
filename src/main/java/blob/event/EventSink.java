package blob.event;

/**
 * Receives events by type, with a payload and the object that sent them.
 */
public interface EventSink {
    /**
     * The bus in this package is one implementation; it hands payload and source through
     * unchanged.
     */
    public void publish(int type, Object payload, Object source);
}
