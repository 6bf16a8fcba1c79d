package blob.event;

/**
 * Something that happened, with its arguments.
 *
 * @param <T> what the event is about
 */
public class Event<T> {
    public final Object[] args;

    /**
     * Keeps the array given, not a copy; varargs callers get a fresh one.
     */
    public Event(Object... args) {
        this.args = args;
    }
}
