/*
 * Routing page for aux outputs. It supplies a RoutingView whose target names, sources and option
 * names come from the shared OutputRouting, and it shows the matching aux Output when a target is
 * clicked.
 */
package blob.routing2;

import blob.app.App;
import blob.outrouting.Output;
import blob.sources.Source;
import blob.views.routing.RoutingView;

public final class AuxOutputsPage extends RoutingPage {
    public AuxOutputsPage(App app) {
        // 106 matches the id of the Aux Out item built by createOutputTypes.
        super(app, 106);
    }

    @Override public final void onShow() {
        page.setSubtitle("Aux Outs");
        super.onShow();
    }

    @Override protected final RoutingView createRoutingView() {
        return new RoutingView(page, createOutputTypes()) {
            @Override public final String[] getTargetNames() {
                return routing.auxNames();
            }
            @Override public final Source[] getSources() {
                return routing.auxSources(type);
            }
            @Override public final String[] getOptionNames() {
                return routing.optionNames();
            }

            // The index is used directly on auxOutputs, so it must lie within that array.
            @Override public final void onTargetClick(final int index) {
                final Output output = routing.auxOutputs[index];
                Output.show(output);
                updateSelection();
            }
        };
    }
}
