/*
 * Keeps a screen's named ints and strings in one JSON object and answers with the default where a
 * key is missing.
 */
package blob.json;

import com.badlogic.gdx.utils.JsonValue;

/**
 * A screen's saved state: named numbers and texts in a JSON object.
 */
public class JsonState {
    public final JsonValue value = new JsonValue(JsonValue.ValueType.object);

    public int get(String key, int defaultValue) {
        return value.getInt(key, defaultValue);
    }

    public String get(String key, String defaultValue) {
        return value.getString(key, defaultValue);
    }

    public void put(String key, int number) {
        // Removing first keeps one member per key; addChild alone would add a second one, and get
        // would still find the first.
        value.remove(key);
        value.addChild(key, new JsonValue(number));
    }

    public void put(String key, String text) {
        value.remove(key);
        value.addChild(key, text == null ? new JsonValue(JsonValue.ValueType.nullValue) : new JsonValue(text));
    }
}
