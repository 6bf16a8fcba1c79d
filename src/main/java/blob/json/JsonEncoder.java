/*
 * Turns a value into a libGDX JsonValue tree one level at a time. toJson picks a shape by the
 * value's type and recurses into items, entries and fields, while add names each member and drops
 * defaults when asked.
 */
package blob.json;

import blob.serial.SerialKey;

import com.badlogic.gdx.utils.JsonValue;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;

/**
 * Turns an object's fields into a JSON object: numbers, text, booleans and enum names as they
 * are, maps as objects, arrays and collections as lists, other objects by their fields (each
 * under its short key where it has one).
 */
public final class JsonEncoder {
    private JsonEncoder() {
    }

    /** With skipDefaults, fields that hold null, zero or false are left out. */
    public static JsonMap encode(Object value, boolean skipDefaults) throws JsonFailure {
        JsonValue json = toJson(value, skipDefaults);
        // A number, text, list or null at the top gives a node that is not an object, and is
        // refused here.
        if (!json.isObject()) {
            throw new JsonFailure("Not an object: " + value);
        }
        return new JsonMap(json);
    }

    private static JsonValue toJson(Object value, boolean skipDefaults) throws JsonFailure {
        if (value == null) {
            return new JsonValue(JsonValue.ValueType.nullValue);
        } else if (value instanceof JsonMap) {
            // The map's own node is returned, not a copy, so the new tree shares it with that
            // JsonMap.
            return ((JsonMap) value).value;
        } else if (value instanceof Boolean) {
            return new JsonValue((Boolean) value);
        } else if (value instanceof Float || value instanceof Double) {
            // Float and Double are checked before other numbers so that fractions survive; any
            // other Number is cut to a long, so a BigDecimal of 2.5 gives 2.
            return new JsonValue(((Number) value).doubleValue());
        } else if (value instanceof Number) {
            return new JsonValue(((Number) value).longValue());
        } else if (value instanceof CharSequence || value instanceof Enum) {
            // An enum is written by toString, which is its name unless the enum overrides it.
            return new JsonValue(value.toString());
        }
        JsonValue json;
        if (value instanceof Iterable || value.getClass().isArray()) {
            json = new JsonValue(JsonValue.ValueType.array);
            // Arrays, primitive ones included, are walked through java.lang.reflect.Array, so
            // int[]{1, 2} gives [1, 2].
            Iterable<?> items = value instanceof Iterable ? (Iterable<?>) value : java.util.stream.IntStream
                    .range(0, Array.getLength(value)).mapToObj(i -> Array.get(value, i))::iterator;
            for (Object item : items) {
                json.addChild(toJson(item, skipDefaults));
            }
        } else if (value instanceof Map) {
            json = new JsonValue(JsonValue.ValueType.object);
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                // Keys become text through String.valueOf, so a null key is written as "null", and
                // two keys with the same text become two members of that name.
                add(json, String.valueOf(entry.getKey()), entry.getValue(), skipDefaults);
            }
        } else {
            json = new JsonValue(JsonValue.ValueType.object);
            // Walks the class and then each superclass up to Object, so inherited fields come
            // after the class's own.
            for (Class<?> type = value.getClass(); type != Object.class; type = type.getSuperclass()) {
                for (Field field : type.getDeclaredFields()) {
                    // Static, transient and compiler-made fields are skipped.
                    if ((field.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) != 0 || field.isSynthetic()) {
                        continue;
                    }
                    try {
                        // setAccessible lets private fields be read; a failure here or in get
                        // becomes a JsonFailure that names the field.
                        field.setAccessible(true);
                        SerialKey key = field.getAnnotation(SerialKey.class);
                        add(json, key != null ? key.key() : field.getName(), field.get(value), skipDefaults);
                    } catch (ReflectiveOperationException | RuntimeException e) {
                        throw new JsonFailure("Cannot read " + field + ": " + e.getMessage());
                    }
                }
            }
        }
        return json;
    }

    private static void add(JsonValue json, String name, Object value, boolean skipDefaults) throws JsonFailure {
        // Zero is compared as a double, so 0, 0L, 0.0 and -0.0 all count as defaults; an empty
        // string or an empty list does not.
        boolean isDefault = value == null || Boolean.FALSE.equals(value)
                || value instanceof Number && ((Number) value).doubleValue() == 0;
        if (!(skipDefaults && isDefault)) {
            json.addChild(name, toJson(value, skipDefaults));
        }
    }
}
