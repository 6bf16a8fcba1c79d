package blob.host;

import blob.app.AppContext;

/**
 * The app as the screens that open other screens see it; the launcher creates the app as this
 * class, so the one app object is also an AppContext and an App.
 */
public class AppHost extends AppContext {
}
