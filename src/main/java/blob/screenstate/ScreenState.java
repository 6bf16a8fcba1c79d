package blob.screenstate;

import blob.app.App;

import java.util.ArrayList;
import java.util.List;

/**
 * What a screen shows, kept so that it can be given back after a reconnect: its items.
 */
public class ScreenState {
    /** A thing a screen shows, by its type. */
    public static class Item {
        public final int type;

        public Item(int type) {
            this.type = type;
        }
    }

    public final List<Item> items = new ArrayList<>();

    public ScreenState(App app) {
    }

    /** Takes the other state's items in place of its own. */
    public void set(ScreenState other) {
        items.clear();
        // Copies the item references, so later changes to the other list do not show here.
        items.addAll(other.items);
    }

    public boolean hasData() {
        return !items.isEmpty();
    }
}
