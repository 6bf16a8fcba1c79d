/*
 * Routing page for the main outputs. It draws target names and sources from OutputRouting and
 * shows the chosen Output on click.
 */
package blob.routing2;

import blob.app.App;
import blob.outrouting.Output;
import blob.sources.Source;
import blob.views.routing.RoutingView;

public final class OutputsPage extends RoutingPage {
    public OutputsPage(App app) {
        super(app, 105);
    }

    @Override public final void onShow() {
        page.setSubtitle("Outputs");
        super.onShow();
    }

    @Override protected final RoutingView createRoutingView() {
        return new RoutingView(page, createOutputTypes()) {
            @Override public final String[] getTargetNames() {
                return routing.outputNames();
            }
            @Override public final Source[] getSources() {
                return routing.outputSources(type);
            }
            @Override public final String[] getOptionNames() {
                // Null means this view offers no option names, unlike the aux, Ultranet and USB
                // pages.
                return null;
            }

            @Override public final void onTargetClick(final int index) {
                final Output output = routing.outputs[index];
                Output.show(output);
                updateSelection();
                // After a click, only this page refreshes the details as well as the selection.
                updateDetails();
            }
        };
    }
}
