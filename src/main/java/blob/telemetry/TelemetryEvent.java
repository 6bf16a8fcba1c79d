/*
 * Holds an event's category, action and named values; with adds or replaces a value and returns
 * the event for chaining, and toString prints category/action, then the values in the order first
 * added.
 */
package blob.telemetry;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One telemetry event: a category, an action and named values.
 */
public final class TelemetryEvent {
    public final String category;
    public final String action;
    public final Map<String, String> values = new LinkedHashMap<>();

    public TelemetryEvent(String category, String action) {
        this.category = category;
        this.action = action;
    }

    public TelemetryEvent with(String name, String value) {
        values.put(name, value);
        return this;
    }

    @Override public String toString() {
        return category + "/" + action + " " + values;
    }
}
