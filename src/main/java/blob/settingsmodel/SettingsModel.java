package blob.settingsmodel;

import blob.app.App;
import blob.bb.ParamHandle;
import blob.config.Config;
import blob.frame.ScreenContainer;
import blob.license.LicenseService;
import blob.license.Status;
import blob.model.Model;

import java.util.Map;

/**
 * The program's settings as a model: the licence status, then every setting read so far (Config)
 * with its value; the given entry is selected.
 */
public class SettingsModel extends Model {
    public SettingsModel(App app, ScreenContainer context, int selected) {
        title = "Settings";
        this.selected = selected;
        Status status = app.services.get(LicenseService.class).getStatus();
        // The licence row always comes first: the error's message when there is one, else the
        // state.
        entries.add(new ParamHandle<>("licence", status.error != null ? "error: " + status.error.getMessage() : "state " + status.state));
        // Only settings already read through Config are listed.
        for (Map.Entry<String, String> setting : Config.settings.entrySet()) {
            entries.add(new ParamHandle<>(setting.getKey(), setting.getValue()));
        }
    }
}
