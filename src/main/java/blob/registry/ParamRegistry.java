package blob.registry;

import blob.bb.ParamHandle;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

/**
 * The parameters of a console by their path, in the order they were registered; a later one
 * under the same path replaces the earlier.
 */
public class ParamRegistry {
    public final Map<String, ParamHandle<?>> params = new LinkedHashMap<>();

    /** Told of each parameter registered, such as the binding of the connected console; null for none. */
    public Consumer<ParamHandle<?>> listener;

    public void register(ParamHandle<?> param) {
        // Keyed by getName(). LinkedHashMap keeps the first position of a path, so a replacement
        // keeps the old place in the order.
        params.put(param.getName(), param);
        if (listener != null) {
            // The listener is also told when the parameter replaced an earlier one under the same
            // path.
            listener.accept(param);
        }
    }

    public ParamHandle<?> get(String path) {
        return params.get(path);
    }
}
