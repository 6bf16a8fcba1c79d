/*
 * Wraps a JSON array node, as JsonMap.getList hands one out.
 */
package blob.json;

import com.badlogic.gdx.utils.JsonValue;

/**
 * A JSON array.
 */
public class JsonList {
    public final JsonValue value;

    public JsonList(JsonValue value) {
        this.value = value;
    }
}
