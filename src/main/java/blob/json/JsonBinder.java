package blob.json;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.SerializationException;

/**
 * Sets an object's fields from the same-named members of a JSON object.
 */
public final class JsonBinder {
    private JsonBinder() {
    }

    /** With ignoreUnknown false, a member that names no field fails. */
    public static <T> T bind(T target, JsonMap map, boolean ignoreUnknown) throws JsonFailure {
        Json json = new Json();
        json.setIgnoreUnknownFields(ignoreUnknown);
        try {
            json.readFields(target, map.value);
        } catch (SerializationException e) {
            throw new JsonFailure(e.getMessage());
        }
        return target;
    }
}
