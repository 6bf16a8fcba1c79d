package blob.screens;

import blob.app.App;

/**
 * A page that shows its title only.
 */
public class TitlePage extends Panel {
    private final String title;

    public TitlePage(App app, String title) {
        super(app);
        this.title = title;
    }

    @Override public void onShow() {
        app.display.getScreen().setTitle(title);
    }
}
