package blob.app;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Objects the app hands out, by their type (services) or by their name (named objects).
 */
public final class Registry {
    /**
     * A concurrent map holds no null values, which is why put with null removes the key instead.
     */
    private final Map<Object, Object> objects = new ConcurrentHashMap<>();

    /** Puts the object under the key; null takes the key's object out. */
    public void put(Object key, Object value) {
        if (value == null) {
            objects.remove(key);
        } else {
            objects.put(key, value);
        }
    }

    public <T> T get(Class<T> type) {
        // Null when nothing sits under the type; Class.cast passes null through.
        return type.cast(objects.get(type));
    }

    public Object lookup(String name) {
        return objects.get(name);
    }
}
