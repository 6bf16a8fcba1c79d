/*
 * Converts between JSON text and JsonMap. parse accepts only an object at the top, and write puts
 * out strict JSON with quoted names.
 */
package blob.json;

import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.JsonWriter;
import com.badlogic.gdx.utils.SerializationException;

import java.io.IOException;

/**
 * Reads a JSON object from text and writes one as text.
 */
public class JsonText {
    public JsonMap parse(String text) throws IOException {
        JsonValue root;
        try {
            // Parse errors come back as an IOException that carries the parser's message.
            root = new JsonReader().parse(text);
        } catch (SerializationException e) {
            throw new IOException(e.getMessage(), e);
        }
        // A null root, or an array or plain value at the top, is refused as well.
        if (root == null || !root.isObject()) {
            throw new IOException("Not a JSON object");
        }
        return new JsonMap(root);
    }

    public String write(JsonMap map) {
        return map.value.toJson(JsonWriter.OutputType.json);
    }
}
