/*
 * Routing page for Ultranet channels. Target names come from UltranetChannels instead of
 * OutputRouting, while sources and option names come from the shared routing object.
 */
package blob.routing2;

import blob.app.App;
import blob.outrouting.Output;
import blob.sources.Source;
import blob.ultranet.UltranetChannels;
import blob.views.routing.RoutingView;

public final class UltranetPage extends RoutingPage {
    public UltranetPage(App app) {
        super(app, 110);
    }

    @Override public final void onShow() {
        page.setSubtitle("Ultranet");
        super.onShow();
    }

    @Override protected final RoutingView createRoutingView() {
        return new RoutingView(page, createOutputTypes()) {
            @Override public final String[] getTargetNames() {
                return UltranetChannels.names();
            }
            @Override public final Source[] getSources() {
                // Sources are taken from the aux source list for the current type.
                return routing.auxSources(type);
            }
            @Override public final String[] getOptionNames() {
                return routing.optionNames();
            }

            @Override public final void onTargetClick(final int index) {
                // The clicked index picks from ultranetOutputs, so it must fit that array.
                final Output output = routing.ultranetOutputs[index];
                Output.show(output);
                updateSelection();
            }
        };
    }
}
