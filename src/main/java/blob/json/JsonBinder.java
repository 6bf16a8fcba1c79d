package blob.json;

import blob.serial.SerialKey;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.SerializationException;

import java.lang.reflect.Field;

/**
 * Sets an object's fields from the same-named members of a JSON object, or from the members
 * under their short keys.
 */
public final class JsonBinder {
    private JsonBinder() {
    }

    /** With ignoreUnknown false, a member that names no field fails. */
    public static <T> T bind(T target, JsonMap map, boolean ignoreUnknown) throws JsonFailure {
        Json json = new Json();
        json.setIgnoreUnknownFields(ignoreUnknown);
        // Walks up the superclasses, so short keys on inherited fields count too.
        for (Class<?> type = target.getClass(); type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                SerialKey key = field.getAnnotation(SerialKey.class);
                JsonValue member = key != null ? map.value.get(key.key()) : null;
                if (member != null) {
                    // Renames the member in the caller's JSON itself, so readFields, which matches
                    // by field name, fills this field. The passed map stays changed.
                    member.name = field.getName();
                }
            }
        }
        try {
            json.readFields(target, map.value);
        } catch (SerializationException e) {
            // libGDX's failure becomes a JsonFailure with the same message.
            throw new JsonFailure(e.getMessage());
        }
        return target;
    }
}
