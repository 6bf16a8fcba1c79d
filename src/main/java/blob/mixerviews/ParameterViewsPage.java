package blob.mixerviews;

import blob.app.App;
import blob.mixermodel.MixerModel;
import blob.page.BasePage;
import blob.views.ColumnView;
import blob.views.View;

/**
 * The parameter views over the connected console's device model (one connected from the
 * consoles page): the send grid, the range control, the fader with its switch and the name with
 * its tap. Their values are registered in the model's registry.
 */
public final class ParameterViewsPage extends BasePage {
    public ParameterViewsPage(App app) {
        super(app, 6);
    }

    @Override public void onShow() {
        page.setTitle("Views");
        // Without a session there is no model, and noConsole is handed null; building stops
        // whenever it returns true.
        MixerModel<?> model = app.connections.session == null ? null : app.connections.session.connector.model;
        if (noConsole(model == null ? null : model.parameters())) return;
        View views = new ColumnView(page);
        // Views are shown in the order they are added: grid, range, toggle, then tap.
        views.add(new NoteGridBuilder(model).build());
        views.add(new RangeViewBuilder(model).build());
        views.add(new ToggleViewBuilder(model).build());
        views.add(new TapViewBuilder(model, "Name").build());
        page.setContent(views);
    }
}
