/*
 * Drives the home menu inside a real App, with a LicenseManager registered as the license service
 * before the screen is used. Opening panel 1 shows the home list. A touch on the second row opens
 * the action dialog over it, and back closes that dialog again. Calling onAction directly then
 * swaps in the settings panel and returns false for an id it does not handle.
 */
package blob.home;

import blob.actiondialog.ActionDialog;
import blob.app.App;
import blob.keys.KeyStore;
import blob.license.LicenseManager;
import blob.license.LicenseService;
import blob.platform.SystemHardwareId;
import blob.screens.Screen;
import blob.settings.SettingsScreen;
import blob.ui.Dimens;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.*;

class MenuScreenTest {
    @TempDir
    Path configDir;

    @Test
    void actionFiveOpensTheActionDialogAndOtherIdsOpenTheirPanel() {
        App app = new App();
        app.services.put(LicenseService.class,
                new LicenseManager(configDir.toString(), new KeyStore(), new SystemHardwareId(), "desktop", app.events));
        Screen screen = app.display.getScreen();
        screen.setBounds(0, 0, 800, 600);
        screen.showPanel(app.createPanel(1));
        MenuScreen home = (MenuScreen) screen.panel;

        // The home list's second row is "Actions", id 5.
        float secondRow = Dimens.rowHeight * 1.25f + Dimens.padding + Dimens.rowHeight * 1.5f + Dimens.padding / 2;
        // The touch leaves the home panel in place and stacks the dialog above it.
        assertTrue(screen.touch(100, secondRow));
        assertInstanceOf(ActionDialog.class, screen.dialogs.get(0));
        assertSame(home, screen.panel);
        // back dismisses the dialog without leaving the home panel.
        screen.back();
        assertTrue(screen.dialogs.isEmpty());

        // Id 2 replaces the panel outright and opens no dialog; 999 is not handled, so onAction
        // returns false.
        assertTrue(home.onAction(2, null));
        assertInstanceOf(SettingsScreen.class, screen.panel);
        assertTrue(screen.dialogs.isEmpty());
        assertFalse(home.onAction(999, null));
    }
}
