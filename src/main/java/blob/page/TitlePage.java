package blob.page;

import blob.app.App;
import blob.menu.MenuItem;

/**
 * The plainest page: the title of its entry in a menu, and nothing more.
 */
public class TitlePage extends BasePage {
    private String title = "";

    public TitlePage(App app, MenuItem[] menu, int id) {
        super(app, id);
        // The last item with a matching id wins; with no match the title stays empty.
        for (MenuItem item : menu) {
            if (item.id == id) {
                title = item.label;
            }
        }
    }

    @Override public void onShow() {
        page.setTitle(title);
    }
}
