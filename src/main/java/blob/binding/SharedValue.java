package blob.binding;

import blob.buffer.Codecs;

/**
 * A text value that several bound values share, bound to no address of its own.
 */
public class SharedValue extends BoundValue<String> {
    public SharedValue(String value, Codecs.Codec<String> codec) {
        // No registry and no address, so its name is null.
        super(null, null, value, codec);
    }
}
