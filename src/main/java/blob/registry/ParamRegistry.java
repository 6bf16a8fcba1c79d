package blob.registry;

import blob.bb.ParamHandle;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The parameters of a console by their path, in the order they were registered; a later one
 * under the same path replaces the earlier.
 */
public class ParamRegistry {
    public final Map<String, ParamHandle<?>> params = new LinkedHashMap<>();

    public void register(ParamHandle<?> param) {
        params.put(param.getName(), param);
    }

    public ParamHandle<?> get(String path) {
        return params.get(path);
    }
}
