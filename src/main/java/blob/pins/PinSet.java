package blob.pins;

import blob.actions.ActionSupport;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Pins with the action each runs when it changes.
 */
public class PinSet {
    /**
     * Keeps pins in attach order; attaching a pin again replaces its action.
     */
    public final Map<Pin, ActionSupport.AAction> actions = new LinkedHashMap<>();

    public void attach(Pin pin, ActionSupport.AAction action) {
        actions.put(pin, action);
    }
}
