/*
 * Builds the settings panel through App, with a LicenseManager over an empty temporary config
 * directory. It checks that the model lists the licence entry first with its load error, keeps the
 * selected index, and shows the config directory entry.
 */
package blob.settings;

import blob.app.App;
import blob.config.Config;
import blob.keys.KeyStore;
import blob.license.LicenseManager;
import blob.license.LicenseService;
import blob.model.Model;
import blob.platform.SystemHardwareId;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.*;

class SettingsScreenTest {
    @TempDir
    Path configDir;

    @Test
    void createModelListsLicenceAndSettingsWithTheSelectedEntry() {
        App app = new App();
        LicenseManager licenses = new LicenseManager(configDir.toString(), new KeyStore(), new SystemHardwareId(), "desktop", app.events);
        app.services.put(LicenseService.class, licenses);
        // Nothing is in the fresh temporary directory, so reload finds no key; the licence entry
        // is expected to show this as "error: No license key available".
        licenses.reload();
        // Config.get is called with the temp path as its default value, and the model's configDir
        // entry is expected to show that path.
        Config.get("configDir", configDir.toString());
        SettingsScreen settings = (SettingsScreen) app.createPanel(2);

        // The selection index set here is what the built model reports as selected.
        settings.selection.set(1, null);
        Model model = settings.createModel();
        assertEquals(1, model.selected);
        assertEquals("licence", model.entries.get(0).getName());
        assertEquals("error: No license key available", model.entries.get(0).getValue());
        assertTrue(model.entries.stream().anyMatch(e -> e.getName().equals("configDir")
                && e.getValue().equals(configDir.toString())));
    }
}
