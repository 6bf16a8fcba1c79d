/*
 * Shared base for the routing pages. onShow looks up OutputRouting once, builds the subclass's
 * RoutingView when none exists and attaches it; onHide disposes the view so the next show builds a
 * fresh one.
 */
package blob.routing2;

import blob.app.App;
import blob.menu.MenuItem;
import blob.outrouting.OutputRouting;
import blob.page.BasePage;
import blob.views.routing.RoutingView;

public abstract class RoutingPage extends BasePage {
    protected OutputRouting routing;
    private RoutingView routeView;

    public RoutingPage(App app, int title) {
        super(app, title);
    }

    @Override public void onShow() {
        page.setTitle("Routing");
        if (routing == null) {
            this.routing = (OutputRouting) app.namedObjects.lookup("outRouting");
        }
        // When noConsole reports true, nothing is built and no content is set.
        if (noConsole(routing)) return;
        if (routeView == null) {
            routeView = createRoutingView();
        }
        routeView.attach(app);
        page.setContent(routeView);
    }

    @Override public final void onHide() {
        if (routeView != null) {
            routeView.dispose();
            routeView = null;
        }
    }

    protected abstract RoutingView createRoutingView();

    protected final MenuItem[] createOutputTypes() {
        // With no USB sends only the Outputs and Aux Out items are offered. Otherwise USB Sends
        // and Ultranet items are added, their ids matching those pages' titles.
        if (this.routing.usbSends.length > 0) {
            return new MenuItem[] {
                    new MenuItem(105, "Outputs"),
                    new MenuItem(106, "Aux Out"),
                    new MenuItem(201, "USB Sends"),
                    new MenuItem(110, "Ultranet")
            };
        }
        return new MenuItem[] {
                new MenuItem(105, "Outputs"),
                new MenuItem(106, "Aux Out")
        };
    }
}
