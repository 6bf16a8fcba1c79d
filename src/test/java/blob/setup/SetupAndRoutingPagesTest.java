package blob.setup;

import blob.app.App;
import blob.config.ConsoleConfig;
import blob.dialogs.Dialog;
import blob.endpoint.Target;
import blob.home.MenuScreen;
import blob.mixer.MixerClient;
import blob.mixer.MixerListener;
import blob.model.MixerModel;
import blob.network.NetworkSettings;
import blob.outrouting.Output;
import blob.outrouting.OutputRouting;
import blob.packet.KeyValuePacket;
import blob.packet.PacketContext;
import blob.packet.StatePacket;
import blob.page.TitlePage;
import blob.remote.RemoteMixConnection;
import blob.routing2.AuxOutputsPage;
import blob.routing2.RoutingPage;
import blob.routing2.UsbSendsPage;
import blob.screens.Screen;
import blob.state.StateDetails;
import blob.stubs.AgentStandIn;
import blob.textedit.TextField;
import blob.views.View;
import blob.views.routing.RoutingView;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static blob.TestSupport.await;
import static blob.TestSupport.freePort;
import static org.junit.jupiter.api.Assertions.*;

/** The network setup page and the output routing pages, from the home screen, on a console behind the agent stand-in. */
class SetupAndRoutingPagesTest {
    private final App app = new App();
    private final Screen screen = app.display.getScreen();
    /**
     * Filled from the other client's listener and polled with a timeout, so a missing echo fails
     * after two seconds instead of blocking.
     */
    private final BlockingQueue<String> seen = new LinkedBlockingQueue<>();
    private AgentStandIn agent;
    private MixerClient other;

    SetupAndRoutingPagesTest() {
        // The screen size is fixed here so the hard-coded touch coordinates in the tests land on
        // the intended tabs, rows and widgets.
        screen.setBounds(0, 0, 1024, 640);
    }

    /** Connects the console through the agent, and another client that tells what the agent echoes. */
    private MixerModel connect() throws Exception {
        agent = new AgentStandIn(freePort());
        agent.open();
        // Waiting for "In sync" makes sure the model holds the console's state before any page
        // reads it.
        MixerModel model = MixerModel.forConsoleId(6);
        model.setConnection(new RemoteMixConnection(model.definition, client()));
        other = client();
        other.listener = new MixerListener() {
            @Override public void onConnectionState(StateDetails details) {
            }

            @Override public void onStatePacket(StatePacket packet) {
            }

            @Override public void onPacketParsed(Object packet) {
                // Every parsed packet is cast to KeyValuePacket; this relies on the agent echoing
                // only key-value writes in these tests.
                seen.add(((KeyValuePacket) packet).key + "=" + ((KeyValuePacket) packet).value.value);
            }
        };
        app.mixerManager.setMixer(model);
        await(() -> "In sync".equals(model.status.getValue()));
        return model;
    }

    private MixerClient client() throws Exception {
        MixerClient client = new MixerClient();
        client.connect(new Target.UrlTarget("ws://127.0.0.1:" + agent.getPort()));
        return client;
    }

    @AfterEach
    void stop() throws Exception {
        // The mixer is dropped before the clients close. other and agent are only set when
        // connect() ran, so the null check on agent guards both.
        app.mixerManager.setMixer(null);
        if (agent != null) {
            other.close();
            agent.stop();
        }
    }

    /**
     * Panel 1 is the home menu; the action id then opens a page, and onAction must report that it
     * handled the id.
     */
    private void open(int id) {
        screen.showPanel(app.createPanel(1));
        assertTrue(((MenuScreen) screen.panel).onAction(id, null));
    }

    /**
     * The field is looked up on the given class rather than on owner's runtime class, so private
     * fields declared in a superclass can be read.
     */
    private static Object field(Object owner, Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private NetworkPage.NetworkForm form() throws Exception {
        return ((NetworkPage.NetworkView) field(screen.panel, NetworkPage.class, "view")).form;
    }

    /** A network form on the settings, laid out. */
    private NetworkPage.NetworkForm form(NetworkSettings settings) {
        // The callback ignores ids. The bounds give the widgets positions that touch() can hit.
        NetworkPage.NetworkForm form = new NetworkPage.NetworkForm(screen);
        form.setup(settings, id -> { });
        form.setBounds(0, 0, 1024, 560);
        return form;
    }

    /** Clicks the view and types the text over what it holds, then Enter. */
    private static void type(View root, View field, String text) {
        // Forty backspaces clear up to 40 existing characters before the new text. The trailing
        // newline acts as Enter, which commits the edit.
        root.touch(field.rectX + 2, field.rectY + 2);
        for (int i = 0; i < 40; i++) {
            root.keyTyped('\b');
        }
        for (char character : (text + "\n").toCharArray()) {
            root.keyTyped(character);
        }
    }

    private void click(Dialog dialog, float x) {
        // Drawing the dialog at 400x100 lays out its buttons. The touch at y 80 then hits the
        // button under x: 100 and 300 pick different buttons in the apply test.
        dialog.setBounds(0, 0, 400, 100);
        dialog.draw(0, 0, 400, 100);
        assertTrue(screen.touch(x, 80));
    }

    @Test
    void theNetworkPageShowsTheConsolesSettingsAndSendsItsEdits() throws Exception {
        MixerModel model = connect();
        // The other client writes the SSID; the agent echoes it to this client's queue and to the
        // connected model, and the page must then show it.
        KeyValuePacket write = new KeyValuePacket(new PacketContext());
        write.key = "net/wifi/ssid";
        write.setValue("Venue");
        other.send(write);
        assertEquals("net/wifi/ssid=Venue", seen.poll(2, TimeUnit.SECONDS));
        await(() -> "Venue".equals(model.network.wifi.ssid.getValue()));
        open(202);
        NetworkPage.NetworkForm form = form();
        assertEquals("Venue", form.wifiSsid.widget.getText());

        // Editing the IP sends net/lan/ip, and touching the wifi mode widget sends mode 0 and
        // updates the model's value.
        type(screen, form.ip.widget, "10.1.2.3");
        assertEquals("net/lan/ip=10.1.2.3", seen.poll(2, TimeUnit.SECONDS));
        screen.touch(form.wifiMode.widget.rectX + 2, form.wifiMode.widget.rectY + 2);
        assertEquals("net/wifi/mode=0", seen.poll(2, TimeUnit.SECONDS));
        assertEquals(0, model.network.wifi.mode.getValue());
    }

    @Test
    void applyAsksFirstAndOnlyYesSetsApply() throws Exception {
        connect();
        open(202);
        NetworkPage page = (NetworkPage) screen.panel;
        // onClick(0) opens a confirmation dialog. Clicking at x 100 closes it and sends nothing,
        // while clicking at x 300 sends net/apply=1. The final empty check proves the first click
        // sent nothing.
        page.onClick(0);
        click(screen.dialogs.get(0), 100);
        assertTrue(screen.dialogs.isEmpty());
        page.onClick(0);
        click(screen.dialogs.get(0), 300);
        assertEquals("net/apply=1", seen.poll(2, TimeUnit.SECONDS));
        assertTrue(seen.isEmpty());
    }

    @Test
    void theWifiKeyFollowsTheWifiSecurity() {
        NetworkSettings settings = new NetworkSettings();
        NetworkPage.NetworkForm form = form(settings);
        TextField key = form.wifiKey.widget;
        // Under the fresh settings' initial security, "abc" is not stored.
        type(form, key, "abc");
        assertEquals("", settings.wifi.key.getValue());
        // With security 1, keys of 4 and 14 characters are rejected and one of 5 is stored. With
        // security 2, even 2 characters are stored.
        settings.wifi.security.set(1, null);
        type(form, key, "abcd");
        assertEquals("", settings.wifi.key.getValue());
        type(form, key, "abcdefghijklmn");
        assertEquals("", settings.wifi.key.getValue());
        type(form, key, "abcde");
        assertEquals("abcde", settings.wifi.key.getValue());
        settings.wifi.security.set(2, null);
        type(form, key, "ab");
        assertEquals("ab", settings.wifi.key.getValue());
        // After dispose, setting security back to 0 is expected to have no effect on the form, so
        // "cd" is still stored as it was under security 2.
        form.dispose();
        settings.wifi.security.set(0, null);
        type(form, key, "cd");
        assertEquals("cd", settings.wifi.key.getValue());
    }

    @Test
    void anAccessPointSsidTakesAtMost32Characters() {
        NetworkSettings settings = new NetworkSettings();
        NetworkPage.NetworkForm form = form(settings);
        // Forty characters are typed; only the first 32 reach the settings.
        type(form, form.ssid.widget, "x".repeat(40));
        assertEquals("x".repeat(32), settings.accessPoint.ssid.getValue());
    }

    @Test
    void theSetupTabsAreItsFourPagesAndATabOpensItsPage() {
        // The four tab ids come in this order, and each call returns a new array.
        assertEquals(List.of(75, 65, 202, 103), List.of(SetupMenu.menuItems()).stream().map(item -> item.id).toList());
        assertNotSame(SetupMenu.menuItems(), SetupMenu.menuItems());
        // With no console connected, NetworkSettings is supplied as a service so the network page
        // can open.
        app.services.put(NetworkSettings.class, new NetworkSettings());
        open(202);
        // The touch at (100, 60) hits the first tab, id 75, which opens a TitlePage.
        assertTrue(screen.touch(100, 60));
        assertInstanceOf(TitlePage.class, screen.panel);
        assertEquals(75, screen.panel.id);
    }

    @Test
    void aRoutingPageShowsTheClickedOutputAndSendsItsNewSource() throws Exception {
        MixerModel model = connect();
        open(105);
        RoutingView view = (RoutingView) field(screen.panel, RoutingPage.class, "routeView");
        assertEquals(List.of(model.routing.outputNames()), List.of(view.getTargetNames()));
        // The touch at (50, 100) selects the first output. The touch at (496, 127) picks source
        // index 5, sent as out/1/src=5, so output index 0 is numbered 1 in the key. That source's
        // label is "Mix 4".
        assertTrue(screen.touch(50, 100));
        assertSame(model.routing.outputs[0], Output.shown);
        assertTrue(screen.touch(496, 127));
        assertEquals("out/1/src=5", seen.poll(2, TimeUnit.SECONDS));
        assertEquals("Mix 4", view.getSources()[model.routing.outputs[0].source.getValue()].label);
    }

    @Test
    void usbSendsAndUltranetAreTabsOnlyWithUsbSends() {
        // With 0 as OutputRouting's third argument, the tab at x 600 opens AuxOutputsPage; with 3
        // it opens UsbSendsPage.
        app.namedObjects.put("outRouting", new OutputRouting(new ConsoleConfig(), 2, 0));
        open(105);
        assertTrue(screen.touch(600, 60));
        assertInstanceOf(AuxOutputsPage.class, screen.panel);

        app.namedObjects.put("outRouting", new OutputRouting(new ConsoleConfig(), 2, 3));
        open(105);
        assertTrue(screen.touch(600, 60));
        assertInstanceOf(UsbSendsPage.class, screen.panel);
    }

    @Test
    void aClickPastTheLastUsbSendIsIgnored() throws Exception {
        OutputRouting routing = new OutputRouting(new ConsoleConfig(), 2, 3);
        app.namedObjects.put("outRouting", routing);
        open(201);
        RoutingView view = (RoutingView) field(screen.panel, RoutingPage.class, "routeView");
        // Output.shown is cleared first. A click at index 3 falls past the three USB sends (0 to
        // 2) and leaves it null, while index 2 shows the last send.
        Output.show(null);
        view.onTargetClick(3);
        assertNull(Output.shown);
        view.onTargetClick(2);
        assertSame(routing.usbSends[2], Output.shown);
    }

    @Test
    void withoutAConsoleThePagesOpenAndClose() {
        // With no console, each page still opens under its own id. Showing the home menu at the
        // end closes the last page.
        for (int id : new int[] {202, 105, 106, 201, 110}) {
            open(id);
            assertEquals(id, screen.panel.id);
        }
        screen.showPanel(app.createPanel(1));
    }
}
