package blob.mixerviews;

import blob.arguments.BlobArgument;
import blob.blocks.Block;
import blob.blocks.BlockRange;
import blob.colordevice.ColorDevice;
import blob.colorprotocol.DeviceSession;
import blob.event.Event;
import blob.grid.Grid;
import blob.grid.Pad;
import blob.host.AppHost;
import blob.layout.RangeView;
import blob.layout.TapView;
import blob.mixer2.PluginHost;
import blob.mixerparams.EqParameterSetTest;
import blob.registry.ParamRegistry;
import blob.screens.Screen;
import blob.session.Connector;
import blob.ui.Dimens;

import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class ParameterViewsTest {
    private final PluginHost model = EqParameterSetTest.host();
    private final ParamRegistry registry = model.registry;

    private List<String> values() {
        List<String> values = new ArrayList<>();
        registry.params.forEach((address, param) -> values.add(address + "=" + param.getValue()));
        return values;
    }

    @Test
    void theGridHasItsControlsAndOnePadPerBlockSlot() {
        model.config.blocks = new Block[] {new Block(new BlockRange(1, 2)), new Block(new BlockRange(9, 1))};
        Grid grid = new NoteGridBuilder(model).build();
        assertEquals(List.of(1, 2, 9), List.of(grid.pads[0].number, grid.pads[1].number, grid.pads[2].number));
        assertEquals(List.of("send/value=-141.0", "send/on=true", "send/1/0/value=-141.0", "send/1/0/on=true", "send/1/0/tap=0",
                "send/2/0/value=-141.0", "send/2/0/on=true", "send/2/0/tap=0", "send/9/0/value=-141.0", "send/9/0/on=true", "send/9/0/tap=0"), values());
        assertEquals("Post Fader", registry.get("send/9/0/tap").getScaling().formatValue(0));
        grid.setBounds(0, 0, 400, 300);
        Pad pad = grid.pads[2];
        assertTrue(pad.rectY > grid.pads[1].rectY);
        assertTrue(grid.touch(pad.rectX + pad.rectW * .6f, pad.rectY + 4));
        assertEquals(false, registry.get("send/9/0/on").getValue());
        model.features.add(11);
        new NoteGridBuilder(model).build();
        assertEquals("0", registry.get("send/detail").getScaling().format(.5f));
    }

    @Test
    void theRangeAndToggleViewsBindTheirSwitchesAndValues() {
        new RangeViewBuilder(model).build();
        new ToggleViewBuilder(model).build();
        assertEquals(List.of("filter/on=false", "filter/low=20.0", "fader/level=-141.0", "fader/on=false"), values());
        model.features.add(7);
        RangeView range = new RangeViewBuilder(model).build();
        assertEquals(List.of("filter/on=false", "filter/low=20.0", "fader/level=-141.0", "fader/on=false",
                "filter/high/on=true", "filter/high=20.0"), values());
        assertEquals("Freq", registry.get("filter/high").getScaling().label());
        range.setBounds(0, 0, 300, 200);
        assertTrue(range.touch(10, range.getPrefHeight(300, 200) - 10));
        assertEquals(false, registry.get("filter/high/on").getValue());
    }

    @Test
    void theTapViewEditsTheNameInTwoPackedBlobsAndTakesThemBack() {
        model.features.add(18);
        TapView view = new TapViewBuilder(model, "Name").build();
        assertNotNull(registry.get("tap/source/148/0"));
        assertEquals("Input", registry.get("tap").getScaling().formatValue(0));
        for (char c : "Kick Drum".toCharArray()) {
            view.keyTyped(c);
        }
        byte[] first = (byte[]) registry.get("name/0").getValue();
        byte[] second = (byte[]) registry.get("name/1").getValue();
        assertEquals(5, first.length);
        for (int i = 0; i < 5; i++) {
            assertTrue(first[i] >= 0 && second[i] >= 0, "bit 7 clear");
        }
        PluginHost other = EqParameterSetTest.host();
        TapView otherView = new TapViewBuilder(other, "Name").build();
        TapViewBuilder.LabelPacker firstPacker = (TapViewBuilder.LabelPacker) other.registry.get("name/0");
        TapViewBuilder.LabelPacker secondPacker = (TapViewBuilder.LabelPacker) other.registry.get("name/1");
        firstPacker.handle(new Event<Object>(new BlobArgument(first)));
        secondPacker.handle(new Event<Object>(new BlobArgument(second)));
        assertEquals(0, firstPacker.getValue().length, "a name from the console is not sent back");
        otherView.keyTyped('!');
        assertArrayEquals(first, firstPacker.getValue());
        assertArrayEquals(second, secondPacker.getValue());
    }

    @Test
    void theViewsPageBuildsTheFourViewsOverTheConnectedConsole() {
        AppHost app = new AppHost();
        Screen screen = app.display.getScreen();
        screen.setBounds(0, 0, 1024, 640);
        screen.showPanel(app.createPanel(6));
        app.connections.session = new DeviceSession(null);
        new Connector(new ColorDevice(), app.connections.session, null).model = model;
        screen.showPanel(app.createPanel(6));
        assertEquals(List.of("send/value", "send/on", "filter/on", "filter/low", "fader/level", "fader/on", "name/0", "name/1", "tap"),
                new ArrayList<>(registry.params.keySet()));
        assertTrue(screen.touch(800, Dimens.rowHeight * 1.25f + Dimens.padding + 2));
        assertEquals(false, registry.get("send/on").getValue());
        assertTrue(screen.keyTyped('K'));
        assertEquals(5, ((byte[]) registry.get("name/0").getValue()).length);
    }
}
