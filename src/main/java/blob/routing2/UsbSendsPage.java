/*
 * Routing page for USB sends. It builds numbered target names itself and shows the chosen send's
 * Output when a target is clicked.
 */
package blob.routing2;

import blob.app.App;
import blob.outrouting.Output;
import blob.sources.Source;
import blob.views.routing.RoutingView;

public final class UsbSendsPage extends RoutingPage {
    public UsbSendsPage(App app) {
        super(app, 201);
    }

    @Override public final void onShow() {
        page.setSubtitle("USB Sends");
        super.onShow();
    }

    @Override protected final RoutingView createRoutingView() {
        return new RoutingView(page, createOutputTypes()) {
            @Override public final String[] getTargetNames() {
                // One label per send, counting from one: with three sends the names are USB Send
                // 1, USB Send 2 and USB Send 3.
                final String[] res = new String[routing.usbSends.length];
                for (int i = 0; i < res.length; i++) {
                    res[i] = "USB Send " + (i+1);
                }
                return res;
            }
            @Override public final Source[] getSources() {
                // Sources come from sendSources for the current type.
                return routing.sendSources(type, false);
            }
            @Override public final String[] getOptionNames() {
                return routing.optionNames();
            }

            @Override public final void onTargetClick(final int index) {
                // Clicks past the last send are ignored instead of indexing out of range.
                if (index >= routing.usbSends.length) return;
                final Output output = routing.usbSends[index];
                Output.show(output);
                updateSelection();
            }
        };
    }
}
