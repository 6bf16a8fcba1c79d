package blob.app;

import blob.account.AccountStore;
import blob.colordevice.ColorDevice;
import blob.config.Config;
import blob.connection.ConnectionHandler;
import blob.device.DeviceType;
import blob.discovery.Discovery;
import blob.event.EventBus;
import blob.home.DevicePage;
import blob.home.MenuScreen;
import blob.keys.KeyStore;
import blob.license.LicenseManager;
import blob.license.LicenseService;
import blob.menu.MenuItem;
import blob.mixers.MixerManager;
import blob.mixerscreen.MixerScreen;
import blob.mixerviews.ParameterViewsPage;
import blob.oauth.OAuthConfig;
import blob.page.TitlePage;
import blob.platform.SystemHardwareId;
import blob.platform.UriReceiver;
import blob.popups.Popup;
import blob.remotemix.RemoteMixScreen;
import blob.render.Canvas;
import blob.routing2.AuxOutputsPage;
import blob.routing2.OutputsPage;
import blob.routing2.UltranetPage;
import blob.routing2.UsbSendsPage;
import blob.screens.BaseScreen;
import blob.screens.Panel;
import blob.screens.Screen;
import blob.session.ConnectionSettings;
import blob.settings.SettingsScreen;
import blob.setup.NetworkPage;
import blob.setup.SetupMenu;
import blob.shaders.ShaderException;
import blob.shaders.ShaderLoader;
import blob.yamaha.Dm7Device;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.ScreenUtils;

import java.io.File;
import java.io.IOException;

/**
 * The app: the one object the screens receive. It holds the display and its screen, the open
 * screens, the services, the named objects, the event bus, the device types and the handler of
 * the console connection's status, creates the pages and screens by id, starts the licence
 * service, and draws the screen each frame with the mouse and keys routed to it.
 */
public class App extends ApplicationAdapter {
    /**
     * Field order matters: screens below reads this display's screen, so the display must be set
     * first.
     */
    public final Display display = new Display(new Screen(this));
    /**
     * Opens the display's screen under "main", so every key the manager hands out lands on it.
     */
    public final ScreenManager screens = new ScreenManager(display.getScreen());
    /**
     * Services are keyed by their type and named objects by their name, in two separate
     * registries.
     */
    public final Registry services = new Registry();
    public final Registry namedObjects = new Registry();
    public final EventBus events = new EventBus();
    /** The kinds of console the app connects to, as the consoles page lists them. */
    public final DeviceType[] deviceTypes = {new ColorDevice(), new Dm7Device()};
    /** Finds consoles on the network, once the consoles page starts it. */
    public final Discovery discovery = new Discovery();
    /** Follows the status of the console connection with dialogs and panel switches. */
    public final ConnectionHandler connections = new ConnectionHandler(this);
    /**
     * The home screen's entries, in order: each opens the page or screen of its id, and 5 the
     * action dialog.
     */
    public final MenuItem[] menu = {
            new MenuItem(2, "Settings"),
            new MenuItem(5, "Actions"),
            new MenuItem(77, "Remote Mix"),
            new MenuItem(202, "Setup"),
            new MenuItem(105, "Routing"),
            new MenuItem(3, "Consoles"),
            new MenuItem(6, "Views"),
    };
    /** The pages a console connection shows while it synchronizes and asks for a password. */
    private static final MenuItem[] CONNECTION_PAGES = {new MenuItem(5, "Synchronizing"), new MenuItem(21, "Password")};
    /** The console model shown by the mixer screen. */
    public final MixerManager mixerManager = new MixerManager(this);
    /**
     * Set only in create, so resize, render and dispose rely on create having run first.
     */
    private Canvas canvas;
    /** The signed-in Remote Mix account, kept in the config folder. */
    public final AccountStore account = new AccountStore(new File(configDir(), "account.json"));

    /**
     * The page or screen of an id, new on each call; null for an id that has none.
     */
    public Panel createPanel(int id) {
        // Ids 5 and 21 share the connection pages, and 75, 65 and 103 share the setup menu; each
        // passes its own id on.
        Panel panel = switch (id) {
            case 1 -> new MenuScreen(this, id);
            case 2 -> new SettingsScreen(this);
            case 3 -> new DevicePage(this);
            case 4 -> new MixerScreen(this, new ConnectionSettings());
            case 5, 21 -> new TitlePage(this, CONNECTION_PAGES, id);
            case 6 -> new ParameterViewsPage(this);
            case 77 -> new RemoteMixScreen(this);
            case 202 -> new NetworkPage(this);
            case 75, 65, 103 -> new TitlePage(this, SetupMenu.menuItems(), id);
            case 105 -> new OutputsPage(this);
            case 106 -> new AuxOutputsPage(this);
            case 201 -> new UsbSendsPage(this);
            case 110 -> new UltranetPage(this);
            default -> null;
        };
        if (panel != null) {
            // The id is set after construction, so every panel carries the id it was made for,
            // whatever its constructor did.
            panel.id = id;
        }
        return panel;
    }

    /** The folder of the program's files: the setting configDir. */
    public static String configDir() {
        // Without the setting, this is the folder .mixer-remote in the user's home.
        return Config.get("configDir", System.getProperty("user.home") + File.separator + ".mixer-remote");
    }

    @Override public void create() {
        // The licence manager is registered as the LicenseService before its first reload.
        LicenseManager licenses = new LicenseManager(configDir(), new KeyStore(), new SystemHardwareId(), "desktop", events);
        services.put(LicenseService.class, licenses);
        licenses.reload();
        try {
            // A shader that fails to load ends the start: the checked exception is wrapped in
            // libGDX's unchecked one, which create may throw.
            canvas = new Canvas(new ShaderLoader().loadDefault());
        } catch (ShaderException e) {
            throw new GdxRuntimeException(e);
        }
        Gdx.input.setInputProcessor(new InputAdapter() {
            @Override public boolean touchDown(int x, int y, int pointer, int button) {
                // Every pointer and mouse button counts the same.
                return display.getScreen().touch(x, y);
            }

            @Override public boolean keyTyped(char character) {
                return display.getScreen().keyTyped(character);
            }

            @Override public boolean scrolled(float amountX, float amountY) {
                // Only the vertical scroll is passed on.
                return display.getScreen().scrolled(amountY);
            }

            @Override public boolean keyDown(int keycode) {
                // F12 opens the debug popup only over a BaseScreen panel. Elsewhere it falls
                // through and is reported unhandled.
                if (keycode == Input.Keys.F12 && display.getScreen().panel instanceof BaseScreen) {
                    new Popup((BaseScreen) display.getScreen().panel, "Debug", "Local agent", "Local agent (tunnel)").show();
                    return true;
                }
                // Any key but Escape is left unhandled.
                if (keycode != Input.Keys.ESCAPE) {
                    return false;
                }
                display.getScreen().back();
                return true;
            }
        });
        // Redirects to the OAuth redirect URI are handed on to the event bus.
        UriReceiver.start(new OAuthConfig().redirectUri, events);
        // Id 1 is the menu screen, the first panel shown.
        display.getScreen().showPanel(createPanel(1));
    }

    @Override public void resize(int width, int height) {
        canvas.resize(width, height);
        // The screen fills the whole window, on the same size the canvas was just given.
        display.getScreen().setBounds(0, 0, width, height);
    }

    @Override public void render() {
        // Clears to near-black each frame before the screen draws.
        ScreenUtils.clear(0.08f, 0.09f, 0.11f, 1);
        canvas.begin();
        display.getScreen().draw(canvas, 1);
        canvas.end();
    }

    @Override public void dispose() {
        // Drops the current mixer before discovery and the canvas go.
        mixerManager.setMixer(null);
        try {
            discovery.close();
        } catch (IOException e) {
            // Closed either way.
        }
        // The canvas goes last; nothing draws after dispose.
        canvas.dispose();
    }
}
