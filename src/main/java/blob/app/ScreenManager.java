package blob.app;

import blob.connection.Entry;
import blob.screens.Panel;
import blob.screens.Screen;
import blob.util.Pair;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/**
 * The app's open screens by key. The display's screen is open under "main" from the start, and a
 * new key opens on it too: the app has one window.
 */
public final class ScreenManager {
    private final Screen main;
    /**
     * The linked map keeps the order of opening, which getOpen lists.
     */
    private final Map<String, Screen> open = new LinkedHashMap<>();

    ScreenManager(Screen main) {
        this.main = main;
        open.put("main", main);
    }

    /**
     * Returns a copy, so callers may iterate while others open or close screens.
     */
    public synchronized Iterable<Pair<String, Screen>> getOpen() {
        List<Pair<String, Screen>> screens = new ArrayList<>();
        open.forEach((key, screen) -> screens.add(new Pair<>(key, screen)));
        return screens;
    }

    public synchronized Screen find(String key) {
        return open.get(key);
    }

    /** Shows the panel on the screen of the key, and hands that screen on. */
    public void open(String key, Panel panel, Consumer<Screen> opened) {
        Screen screen;
        synchronized (this) {
            // An unknown key maps to the main screen, so several keys share one screen.
            screen = open.computeIfAbsent(key, k -> main);
        }
        // The panel is shown outside the lock, so showing it never holds the manager's lock.
        screen.showPanel(panel);
        opened.accept(screen);
    }

    /** Closes every screen but the main one. */
    public synchronized void closeAll() {
        // Only the keys go. Main stays open, and so does the screen that every other key pointed
        // to.
        open.keySet().retainAll(List.of("main"));
    }

    /** Opens the screens of the entries again, each with its state. */
    public synchronized void restore(List<Entry> entries) {
        for (Entry entry : entries) {
            // A new key opens on main. States are set in list order, so on a shared screen the
            // last entry's state stays.
            open.computeIfAbsent(entry.key, k -> main).getState().set(entry.state);
        }
    }
}
