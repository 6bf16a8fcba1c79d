package blob.startup;

import blob.screens.Screen;
import blob.session.Session;

/**
 * What runs when a session is first connected: the session starts, and the screen shows the
 * console's screen (panel 4).
 */
public final class Startup {
    private Startup() {
    }

    public static void run(Session session, Screen screen) {
        // The session starts before the panel is built, so the panel sees a started session.
        session.onStart();
        screen.showPanel(screen.createPanel(4));
    }
}
