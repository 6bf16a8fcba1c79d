/*
 * A model screen whose model is a SettingsModel built from the app, its context and the current
 * selection as an int.
 */
package blob.settings;

import blob.app.App;
import blob.model.Model;
import blob.modelscreen.ModelScreen;
import blob.settingsmodel.SettingsModel;

public final class SettingsScreen extends ModelScreen {
    public SettingsScreen(App app) {
        super(app);
    }

    @Override public final Model createModel() {
        return new SettingsModel(app, context, selection.getValue().intValue());
    }
}
