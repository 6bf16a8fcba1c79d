/*
 * Wraps a JSON object node and reads its children by name as typed wrappers; the no-argument
 * constructor starts an empty object.
 */
package blob.json;

import com.badlogic.gdx.utils.JsonValue;

/**
 * A JSON object.
 */
public class JsonMap {
    public final JsonValue value;

    public JsonMap() {
        this(new JsonValue(JsonValue.ValueType.object));
    }

    public JsonMap(JsonValue value) {
        this.value = value;
    }

    public JsonMap getMap(String key) throws JsonFailure {
        JsonValue child = value.get(key);
        // A missing member and one of the wrong type fail the same way, with a message that names
        // only the key.
        if (child == null || !child.isObject()) {
            throw new JsonFailure("No object at " + key);
        }
        return new JsonMap(child);
    }

    public JsonList getList(String key) throws JsonFailure {
        JsonValue child = value.get(key);
        if (child == null || !child.isArray()) {
            throw new JsonFailure("No list at " + key);
        }
        return new JsonList(child);
    }
}
