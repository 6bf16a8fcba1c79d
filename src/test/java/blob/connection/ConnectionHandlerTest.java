package blob.connection;

import blob.app.App;
import blob.bb.ParamHandle;
import blob.colordevice.ColorDevice;
import blob.colorprotocol.DeviceSession;
import blob.dialogs.Dialog;
import blob.link.ConnectRequest;
import blob.mixerscreen.MixerScreen;
import blob.model.MixerModel;
import blob.network.ConnectionPhase;
import blob.network.ConnectionStatus;
import blob.network.StatusChange;
import blob.screens.Screen;
import blob.screenstate.ScreenState;
import blob.session.Connector;
import blob.session.Session;
import blob.state.ConnectionState;
import blob.stubs.ClConsoleStandIn;
import blob.ui.Dimens;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Preferences;
import com.badlogic.gdx.files.FileHandle;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.nio.file.Path;
import java.util.List;
import java.util.function.BooleanSupplier;

import static blob.network.ConnectionPhase.*;
import static org.junit.jupiter.api.Assertions.*;

class ConnectionHandlerTest {
    @TempDir
    Path dir;
    private App app;
    private Screen screen;
    private ConnectionHandler handler;
    private Connector connector;
    /**
     * Starts as idle, and to replaces it after each change so the next change's old status is the
     * one just sent.
     */
    private ConnectionStatus last = new ConnectionStatus(ConnectionState.IDLE, IDLE, "");

    @BeforeEach
    void start() {
        // Running postRunnable inline makes UI updates happen before the status call returns.
        // getPreferences is backed by a file in the temp folder, and every other call returns
        // null.
        Gdx.app = (Application) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {Application.class},
                (proxy, method, args) -> switch (method.getName()) {
                    case "postRunnable" -> {
                        ((Runnable) args[0]).run();
                        yield null;
                    }
                    case "getPreferences" -> new Lwjgl3Preferences(new FileHandle(dir.resolve("prefs").toFile()));
                    default -> null;
                });
        System.setProperty("configDir", dir.toString());
        app = new App();
        screen = app.display.getScreen();
        // Fixed bounds, so the touch coordinates below land on known rows.
        screen.setBounds(0, 0, 1024, 640);
        screen.showPanel(app.createPanel(1));
        handler = app.connections;
        Session session = new DeviceSession(null);
        connector = new Connector(new ColorDevice(), session, null);
        // The connector reports its state changes to the handler, which watches the same session.
        connector.listeners.add(handler);
        handler.session = session;
    }

    @AfterEach
    void stop() {
        // Tests set these properties, and clearing them keeps one test's settings out of the next.
        System.clearProperty("autoReconnect");
        System.clearProperty("configDir");
        System.clearProperty("consoleAddress");
        Gdx.app = null;
    }

    private void to(ConnectionState state, ConnectionPhase phase, String... flags) {
        // Every next status carries the message "Link down", a "prg" number of 40 and any flags
        // given.
        ConnectionStatus next = new ConnectionStatus(state, phase, "Link down");
        next.flags.addAll(List.of(flags));
        next.numbers.put("prg", 40);
        handler.onStateChanged(new StatusChange(last, next), null);
        last = next;
    }

    /** Lays the dialog out in 400 x 200 and touches its button row at x. */
    private static void press(Dialog dialog, float x) {
        dialog.setBounds(0, 0, 400, 200);
        dialog.draw(0, 0, 400, 200);
        // Touches the vertical middle of the bottom row, at 200 minus half a row height; x picks
        // the button.
        dialog.touch(x, 200 - Dimens.rowHeight / 2);
    }

    private Dialog top() {
        // The last dialog in the list is the one shown most recently.
        return screen.dialogs.get(screen.dialogs.size() - 1);
    }

    private static int freePort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty("consoleAddress", "127.0.0.1:" + socket.getLocalPort());
            return socket.getLocalPort();
        }
    }

    /** The dialog of a connect to a port where no console is. */
    private Dialog failedConnect() throws Exception {
        connector.connect(new ConnectRequest(freePort()));
        // Polled, since the failure dialog may appear after connect returns.
        await(() -> !screen.dialogs.isEmpty());
        return top();
    }

    @Test
    void theStatusSwitchesPanelsAndAFailedConnectOffersOnlyDisconnect() throws Exception {
        to(ConnectionState.CONNECTING, CONNECTING);
        to(ConnectionState.CONNECTING, SYNCHRONIZING);
        // Panel 5 is shown while synchronizing, and panel 21 before the password.
        assertEquals(5, screen.panel.id);
        to(ConnectionState.CONNECTING, PRE_PASSWORD);
        assertEquals(21, screen.panel.id);
        Dialog failed = failedConnect();
        // Back leaves the failed-connect dialog open, and pressing at x 200 disconnects.
        screen.back();
        assertSame(failed, top(), "not cancelable");
        press(failed, 200);
        assertTrue(screen.dialogs.isEmpty());
        assertEquals(1, screen.panel.id, "Disconnect went idle, which shows panel 1");
        to(ConnectionState.CONNECTING, SYNC_ERROR);
        // A sync error afterwards shows exactly one dialog.
        assertEquals(1, screen.dialogs.size());
    }

    @Test
    void aLostLinkTellsOfTheAutoReconnectThenShowsOneProgressThatCancels() throws Exception {
        // Closing the failed connect's dialog makes the dialog count below start from zero.
        failedConnect().close();
        to(ConnectionState.RECONNECTING, CONNECTION_LOST);
        Dialog lost = handler.reconnectDialog;
        assertTrue(lost.modal);
        float auto = lost.getPrefHeight(400, 200);
        // A second loss keeps the open dialog instead of stacking another one.
        to(ConnectionState.RECONNECTING, CONNECTION_LOST);
        assertEquals(1, screen.dialogs.size());
        lost.close();
        // With auto reconnect off the dialog drops its waiting line, so it is one line height
        // shorter.
        System.setProperty("autoReconnect", "false");
        to(ConnectionState.RECONNECTING, CONNECTION_LOST);
        assertEquals(auto - Dimens.lineHeight, handler.reconnectDialog.getPrefHeight(400, 200), "no waiting line");
        to(ConnectionState.RECONNECTING, CONNECTING);
        // Reconnecting replaces the lost-link dialog with a single ReconnectDialog progress, which
        // stays the only dialog while synchronizing.
        assertNull(handler.reconnectDialog);
        Dialog progress = top();
        assertInstanceOf(ReconnectDialog.class, progress);
        to(ConnectionState.RECONNECTING, SYNCHRONIZING);
        assertEquals(1, screen.dialogs.size());
        press(progress, 200);
        assertTrue(screen.dialogs.isEmpty(), "Cancel disconnects, and idle closes the progress");
        assertEquals(1, screen.panel.id);
    }

    @Test
    void afterAReconnectTheQueuedStatesAreBackAndTheTimeoutCanBeIgnored() throws Exception {
        app.mixerManager.setMixer(new MixerModel(null));
        ScreenState local = new ScreenState(app);
        local.items.add(new ScreenState.Item(3));
        // One queued local change with an item of type 3, and one remote change with an empty
        // state.
        handler.session.changes.local.add(new Entry("main", local));
        handler.session.changes.remote.add(new Entry("main", new ScreenState(app)));
        to(ConnectionState.RECONNECTING, CONNECTION_LOST);
        // Gives the handler time to show panel 4 for the lost link.
        Thread.sleep(200);
        assertEquals(4, screen.panel.id);
        to(ConnectionState.CONNECTED, CONNECTED);
        assertTrue(screen.dialogs.isEmpty());
        // On reconnect the local entry's item is restored to the screen, and both queues are
        // emptied.
        assertEquals(3, screen.getState().items.get(0).type, "filled from the local entry");
        assertTrue(handler.session.changes.remote.isEmpty());
        assertTrue(handler.session.changes.local.isEmpty());

        // The hbTimeout flag opens the timeout dialog. Pressing at x 300 ignores it, and a later
        // timeout then shows nothing.
        to(ConnectionState.CONNECTED, CONNECTED, "hbTimeout");
        Dialog timeout = handler.timeoutDialog;
        press(timeout, 300);
        assertNull(handler.timeoutDialog, "Ignore");
        to(ConnectionState.CONNECTED, CONNECTED, "hbTimeout");
        assertTrue(screen.dialogs.isEmpty());
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 100 times at 100 ms each, about ten seconds, then asserts once more so that
        // a condition never met fails the test.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    void theConsolesPageConnectsShowsTheValuesSendsAChangeAndReconnects() throws Exception {
        int port = freePort();
        // Model code 1 gives the 64-input variant.
        ClConsoleStandIn console = new ClConsoleStandIn(port, 1, "Stage");
        screen.showPanel(app.createPanel(3));
        // Touching at this height on the consoles page starts the connect, as the wait for a
        // MixerScreen below shows.
        float connect = Dimens.rowHeight * 1.25f + Dimens.padding + 3 * (Dimens.rowHeight + Dimens.padding / 2) + 4;
        screen.touch(100, connect);
        await(() -> screen.panel instanceof MixerScreen);
        MixerModel shown = app.mixerManager.mixer;
        assertEquals("ycl Stage", shown.title);
        // 64 inputs plus 59 other channels, plus two more entries.
        assertEquals(2 + 64 + 59, shown.entries.size(), "the status, a heading and the levels");
        @SuppressWarnings("unchecked")
        ParamHandle<Integer> third = (ParamHandle<Integer>) shown.entries.get(4);
        assertEquals("0/2/0", third.getName());
        ((MixerScreen) screen.panel).set(third, 500);

        screen.showPanel(app.createPanel(3));
        screen.touch(100, connect);
        await(() -> app.mixerManager.mixer != shown && app.mixerManager.mixer != null
                && app.mixerManager.mixer.entries.get(4).getValue().equals(500));
        MixerScreen mixer = (MixerScreen) screen.panel;
        Object before = handler.session.port;

        console.close();
        await(() -> handler.reconnectDialog != null);
        console = new ClConsoleStandIn(port, 1, "Stage");
        await(() -> handler.session.port != null && handler.session.port != before && screen.dialogs.isEmpty());
        assertSame(mixer, screen.panel, "the screen stays across the reconnect");
        handler.session.connector.disconnect();
        console.close();
    }
}
