package blob.app;

import blob.screens.Screen;

/**
 * The app's display: the screen it shows.
 */
public final class Display {
    private final Screen screen;

    /**
     * Package-private: only the app makes its display, and the screen never changes after that.
     */
    Display(Screen screen) {
        this.screen = screen;
    }

    public Screen getScreen() {
        return screen;
    }
}
