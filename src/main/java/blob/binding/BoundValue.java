package blob.binding;

import blob.arguments.BlobArgument;
import blob.bb.ParamHandle;
import blob.buffer.Codecs;
import blob.event.Event;
import blob.registry.ParamRegistry;

/**
 * A value bound to a console address: a message for the address sets it (its first argument,
 * decoded by the codec where the value comes as bytes), and its changes go to its listeners.
 */
public class BoundValue<T> extends ParamHandle<T> {
    protected final Codecs.Codec<T> codec;

    public BoundValue(ParamRegistry registry, String address, T value, Codecs.Codec<T> codec) {
        super(address, value);
        this.codec = codec;
    }

    /** Takes the value a message for the address carries. */
    @SuppressWarnings("unchecked")
    public void handle(Event evt) {
        // Only the first argument counts; a message without arguments throws.
        Object argument = evt.args[0];
        // Bytes are decoded only when there is a codec; otherwise the argument is stored as it is.
        // The set has no source, so a binding passes it to onUpdate.
        boolean bytes = codec != null && argument instanceof BlobArgument;
        set(bytes ? codec.decode(((BlobArgument) argument).data) : (T) argument, null);
    }
}
