/*
 * A submenu whose static item list also supplies the tabs of the network setup view.
 */
package blob.setup;

import blob.app.App;
import blob.menu.MenuItem;
import blob.submenu.SubMenu;

public final class SetupMenu extends SubMenu {
    public SetupMenu(final App app) {
        super(app);
    }

    /**
     * Builds a fresh array on each call.
     */
    public static MenuItem[] menuItems() {
        return new MenuItem[] {
                new MenuItem(75, "General", "consoleSetup"),
                new MenuItem(65, "Monitor", "monitor"),
                new MenuItem(202, "Network", "network"),
                new MenuItem(103, "Security", "sec")
        };
    }
}
