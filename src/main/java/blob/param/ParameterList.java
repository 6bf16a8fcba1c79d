package blob.param;

import blob.json.JsonList;
import com.badlogic.gdx.utils.JsonValue;

import java.util.ArrayList;
import java.util.List;

/**
 * A list parameter of a session (scenes, presets ...): JSON entries that the other side loads,
 * clears and removes by index.
 */
public class ParameterList {
    public final List<JsonValue> entries = new ArrayList<>();

    public int size() {
        return entries.size();
    }

    public void remove(int index) {
        entries.remove(index);
    }

    public void clear() {
        entries.clear();
    }

    /** Inserts the list's elements, in order, at the index. */
    public void load(JsonList list, int index) {
        // Each entry goes after the one inserted before it: loading [a, b] at 1 into [x, y] gives
        // [x, a, b, y]. index must be 0..size().
        int at = index;
        for (JsonValue entry = list.value.child; entry != null; entry = entry.next) {
            entries.add(at++, entry);
        }
    }
}
