package blob.submenu;

import blob.app.App;
import blob.screens.Panel;

/**
 * A menu of the app whose entries (its static menuItems) are pages, shown as the tabs of each.
 */
public class SubMenu extends Panel {
    public SubMenu(App app) {
        super(app);
    }
}
