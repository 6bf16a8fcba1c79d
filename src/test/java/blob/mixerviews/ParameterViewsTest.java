/*
 * Builds the note grid, range, toggle and tap views over a PluginHost and checks which registry
 * parameters each view binds, with their first values and scalings. The tests also check how
 * touches and typed keys change those parameters. values() snapshots the registry as
 * "address=value" strings in its iteration order, so the expected lists also fix the order in
 * which the builders register parameters. Numbers added to model.features before a rebuild make
 * the builders add further parameters. The last two tests go through the App's views page and
 * through a live link to a ClConsoleStandIn, whose written values are read back after
 * reconnecting.
 */
package blob.mixerviews;

import blob.app.App;
import blob.arguments.BlobArgument;
import blob.bb.ParamHandle;
import blob.blocks.Block;
import blob.blocks.BlockRange;
import blob.colordevice.ColorDevice;
import blob.colorprotocol.DeviceSession;
import blob.event.Event;
import blob.grid.Grid;
import blob.grid.Pad;
import blob.layout.RangeView;
import blob.link.ConnectRequest;
import blob.layout.TapView;
import blob.mixer2.PluginHost;
import blob.mixerparams.EqParameterSetTest;
import blob.registry.ParamRegistry;
import blob.screens.Screen;
import blob.session.Connector;
import blob.state.ConnectionState;
import blob.stubs.ClConsoleStandIn;
import blob.ui.Dimens;

import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static blob.TestSupport.await;
import static blob.TestSupport.freePort;
import static org.junit.jupiter.api.Assertions.*;

class ParameterViewsTest {
    /**
     * JUnit makes a new instance for each test method by default, so each test starts from a fresh
     * host and registry.
     */
    private final PluginHost model = EqParameterSetTest.host();
    private final ParamRegistry registry = model.registry;

    private List<String> values() {
        List<String> values = new ArrayList<>();
        // The assertions compare ordered lists, so params must iterate in a stable order.
        registry.params.forEach((address, param) -> values.add(address + "=" + param.getValue()));
        return values;
    }

    @Test
    void theGridHasItsControlsAndOnePadPerBlockSlot() {
        // BlockRange(1, 2) covers slots 1 and 2, and BlockRange(9, 1) covers slot 9, which gives
        // three pads numbered 1, 2 and 9.
        model.config.blocks = new Block[] {new Block(new BlockRange(1, 2)), new Block(new BlockRange(9, 1))};
        Grid grid = new NoteGridBuilder(model).build();
        assertEquals(List.of(1, 2, 9), List.of(grid.pads[0].number, grid.pads[1].number, grid.pads[2].number));
        // The first group binds two parameters and each later group binds three; the trailing 0
        // values use the tap scaling checked on the next line.
        assertEquals(List.of("0/0/6=-141.0", "0/0/7=true", "0/0/19=-141.0", "0/0/20=true", "0/0/21=0",
                "0/0/22=-141.0", "0/0/23=true", "0/0/24=0", "0/0/43=-141.0", "0/0/44=true", "0/0/45=0"), values());
        assertEquals("Post Fader", registry.get("0/0/45").getScaling().formatValue(0));
        grid.setBounds(0, 0, 400, 300);
        Pad pad = grid.pads[2];
        // At 400x300 the third pad sits on a lower row than the second.
        assertTrue(pad.rectY > grid.pads[1].rectY);
        // The touch lands 60% across pad 9 and 4 units below its top, which flips 0/0/44 from true
        // to false.
        assertTrue(grid.touch(pad.rectX + pad.rectW * .6f, pad.rectY + 4));
        assertEquals(false, registry.get("0/0/44").getValue());
        // Feature 11 makes a rebuild add 0/0/8, whose middle position formats as "0".
        model.features.add(11);
        new NoteGridBuilder(model).build();
        assertEquals("0", registry.get("0/0/8").getScaling().format(.5f));
    }

    @Test
    void theRangeAndToggleViewsBindTheirSwitchesAndValues() {
        new RangeViewBuilder(model).build();
        new ToggleViewBuilder(model).build();
        // The range builder registers 0/0/2 and 0/0/3, and the toggle builder then registers 0/0/0
        // and 0/0/1.
        assertEquals(List.of("0/0/2=false", "0/0/3=20.0", "0/0/0=-141.0", "0/0/1=false"), values());
        model.features.add(7);
        // With feature 7, a second range build appends 0/0/4 and 0/0/5 and leaves the earlier
        // entries in place and in order.
        RangeView range = new RangeViewBuilder(model).build();
        assertEquals(List.of("0/0/2=false", "0/0/3=20.0", "0/0/0=-141.0", "0/0/1=false",
                "0/0/4=true", "0/0/5=20.0"), values());
        assertEquals("Freq", registry.get("0/0/5").getScaling().label());
        range.setBounds(0, 0, 300, 200);
        // The touch is 10 units above the bottom of the view's preferred height and flips the
        // 0/0/4 switch.
        assertTrue(range.touch(10, range.getPrefHeight(300, 200) - 10));
        assertEquals(false, registry.get("0/0/4").getValue());
    }

    @Test
    void theTapViewEditsTheNameInTwoPackedBlobsAndTakesThemBack() {
        // Feature 18 makes the tap builder also register 4/148/0 and the source parameter 0/0/11.
        model.features.add(18);
        TapView view = new TapViewBuilder(model, "Name").build();
        assertNotNull(registry.get("4/148/0"));
        assertEquals("Input", registry.get("0/0/11").getScaling().formatValue(0));
        for (char c : "Kick Drum".toCharArray()) {
            view.keyTyped(c);
        }
        // The nine characters of "Kick Drum" are split over two five-byte blobs.
        byte[] first = (byte[]) registry.get("0/0/9").getValue();
        byte[] second = (byte[]) registry.get("0/0/10").getValue();
        assertEquals(5, first.length);
        for (int i = 0; i < 5; i++) {
            // Java bytes are signed, so a byte that is >= 0 has bit 7 clear.
            assertTrue(first[i] >= 0 && second[i] >= 0, "bit 7 clear");
        }
        PluginHost other = EqParameterSetTest.host();
        TapView otherView = new TapViewBuilder(other, "Name").build();
        TapViewBuilder.LabelPacker firstPacker = (TapViewBuilder.LabelPacker) other.registry.get("0/0/9");
        TapViewBuilder.LabelPacker secondPacker = (TapViewBuilder.LabelPacker) other.registry.get("0/0/10");
        // The halves arrive as events from the console, not as typing in the view.
        firstPacker.handle(new Event<Object>(new BlobArgument(first)));
        secondPacker.handle(new Event<Object>(new BlobArgument(second)));
        assertEquals(0, firstPacker.getValue().length, "a name from the console is not sent back");
        // After a key press in the receiving view, both packers hold exactly the bytes that
        // arrived, so the key did not alter the name.
        otherView.keyTyped('!');
        assertArrayEquals(first, firstPacker.getValue());
        assertArrayEquals(second, secondPacker.getValue());

        // The second half stays in place when the first comes after it, even empty (zero bytes).
        PluginHost third = EqParameterSetTest.host();
        TapView thirdView = new TapViewBuilder(third, "Name").build();
        ((TapViewBuilder.LabelPacker) third.registry.get("0/0/10")).handle(new Event<Object>(new BlobArgument(second)));
        ((TapViewBuilder.LabelPacker) third.registry.get("0/0/9")).handle(new Event<Object>(new BlobArgument(new byte[5])));
        thirdView.keyTyped('!');
        assertArrayEquals(second, (byte[]) third.registry.get("0/0/10").getValue());
    }

    @Test
    void theViewsPageBuildsTheFourViewsOverTheConnectedConsole() {
        App app = new App();
        Screen screen = app.display.getScreen();
        screen.setBounds(0, 0, 1024, 640);
        // The page is shown once before any model is attached and again afterwards; only the
        // second build binds this host's parameters.
        screen.showPanel(app.createPanel(6));
        app.connections.session = new DeviceSession(null);
        new Connector(new ColorDevice(), app.connections.session, null).model = model;
        screen.showPanel(app.createPanel(6));
        // The key order shows the grid, range, toggle and tap views registering in that order.
        assertEquals(List.of("0/0/6", "0/0/7", "0/0/2", "0/0/3", "0/0/0", "0/0/1", "0/0/9", "0/0/10", "0/0/11"),
                new ArrayList<>(registry.params.keySet()));
        // A touch at x 800 in the first row flips the grid's switch 0/0/7.
        assertTrue(screen.touch(800, Dimens.rowHeight * 1.25f + Dimens.padding + 2));
        assertEquals(false, registry.get("0/0/7").getValue());
        // The screen passes the key on to the tap view, which writes a five-byte blob.
        assertTrue(screen.keyTyped('K'));
        assertEquals(5, ((byte[]) registry.get("0/0/9").getValue()).length);
    }
    @Test
    void theViewsOfAConnectedClConsoleWriteItsParametersAndShowWhatItHolds() throws Exception {
        int port = freePort();
        ClConsoleStandIn console = new ClConsoleStandIn(port, 1, "Stage");
        Connector first = connect(port);
        PluginHost model = (PluginHost) first.model;
        set(model, "0/0/0", 500);
        TapView tap = new TapViewBuilder(model, "Name").build();
        for (char c : "Kick Drum".toCharArray()) {
            tap.keyTyped(c);
        }
        set(model, "0/0/11", 1);
        new ToggleViewBuilder(model).build();
        set(model, "0/0/1", true);
        byte[] name = (byte[]) model.registry.get("0/0/9").getValue();
        // The range view's low cut shows what the console holds for it (nothing: 0), read after the writes.
        new RangeViewBuilder(model).build();
        await(() -> Float.valueOf(0).equals(model.registry.get("0/0/3").getValue()));
        first.disconnect();

        // A new Connector to the same port starts with a new model, so values seen on it came from
        // the console.
        Connector second = connect(port);
        PluginHost again = (PluginHost) second.model;
        await(() -> Integer.valueOf(500).equals(again.registry.get("0/0/0").getValue()));
        TapView shown = new TapViewBuilder(again, "Name").build();
        new ToggleViewBuilder(again).build();
        // The toggle and source values are awaited together because both are read after their
        // views are built.
        await(() -> Boolean.TRUE.equals(again.registry.get("0/0/1").getValue()) && Integer.valueOf(1).equals(again.registry.get("0/0/11").getValue()));
        // A key press lets the tap view take back the name it received; the assertion compares it
        // with the blob written before disconnecting.
        shown.keyTyped('!');
        assertArrayEquals(name, (byte[]) again.registry.get("0/0/9").getValue(), "the name came back from the console");
        second.disconnect();
        console.close();
    }

    /**
     * The unchecked cast puts the burden on the caller to pass a value of the handle's own type.
     */
    @SuppressWarnings("unchecked")
    private static <T> void set(PluginHost model, String address, T value) {
        ((ParamHandle<T>) model.registry.get(address)).set(value, "view");
    }

    private static Connector connect(int port) throws InterruptedException {
        Connector connector = new Connector(new ColorDevice(), new DeviceSession(null), null);
        CountDownLatch connected = new CountDownLatch(1);
        // The listener is added before connect() so the CONNECTED change cannot be missed.
        connector.listeners.add((change, source) -> {
            if (change.current.state == ConnectionState.CONNECTED) {
                connected.countDown();
            }
        });
        connector.connect(new ConnectRequest(port));
        // Blocks for up to ten seconds and fails the test if the link never connects.
        assertTrue(connected.await(10, TimeUnit.SECONDS));
        return connector;
    }
}
