/*
 * Builds a console from a ConsoleConfig and checks the dynamics factories: which parameter ids
 * each registers under its base path, which entries are visible in each mode, and the option
 * labels and codes of their selectors. It also checks the side chain's sources and audio, the
 * routing and binding of inserts, the switch bank and the EQ model choices. channel creates the
 * console lazily, so a test that changes the config does so before its first call, or builds the
 * console itself first. Parameters are looked up by path in the console's registry.
 */
package blob.dynamics;

import blob.audio.AudioContext;
import blob.bb.ParamHandle;
import blob.captions.Caption;
import blob.channels.Channel;
import blob.config.ConsoleConfig;
import blob.console.Console;
import blob.context.ChannelContext;
import blob.engine.EngineContext;
import blob.nodes.SwitchBank;
import blob.options.Choice;
import blob.options.SlopeOption;
import blob.options.SlopeSpec;
import blob.paramids.CompressorParamIds;
import blob.pins.Terminal;
import blob.plugin.PluginParamsTest;
import blob.registry.ParamRegistry;
import blob.routing.RouteBuilder;
import blob.slots.InsertContext;
import blob.sources.DynamicsParams;
import blob.sources.SourceLayout;
import blob.switches.SwitchParams;
import blob.xq.BandSet;

import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class DynamicsTest {
    private final ConsoleConfig config = new ConsoleConfig();
    private Console console;

    /**
     * The first call builds the console from config, so config edits made after that have no
     * effect on it; group indexes the config's channel groups.
     */
    private Channel channel(int group, int index) {
        if (console == null) {
            console = PluginParamsTest.console(config, false);
        }
        return console.channels.channelsOf(config.channels.channelGroups()[group]).get(index);
    }

    private static List<String> applying(BandSet set) {
        List<String> keys = new ArrayList<>();
        // Entries keep their order, so the list shows which parameters apply to the current mode
        // and in what order.
        for (BandSet.Entry entry : set.entries) {
            if (entry.visible) {
                keys.add(entry.key);
            }
        }
        return keys;
    }

    private static List<String> labels(SlopeSpec spec) {
        List<String> labels = new ArrayList<>();
        for (SlopeOption option : spec.options) {
            // Formats each option as label=code@index, for example "Compressor=0@0".
            labels.add(option.label + "=" + option.code + "@" + option.index);
        }
        return labels;
    }

    @SuppressWarnings("unchecked")
    private <T> ParamHandle<T> param(String path) {
        // The cast is unchecked, so a wrong T fails only where the value is used.
        return (ParamHandle<T>) console.registry().get(path);
    }

    @Test
    void theCompressorFactoryRegistersOneInsertUnderItsBasePath() {
        Channel strip = channel(0, 2);
        SideChainParamIds sideChainIds = new SideChainParamIds();
        sideChainIds.path = "ch/3/comp/sc";
        CompressorInsert insert = new CompressorFactory(new ChannelContext<>(console, strip),
                new CompressorParamIds("ch/3/comp", 100, 21), sideChainIds, new SourceLayout(2)).create();
        // Every id from the base 100 up to 129 is registered, while 131 is not.
        for (int id = 100; id < 130; id++) {
            assertNotNull(param("ch/3/comp/" + id), "id " + id);
        }
        assertNull(param("ch/3/comp/131"));
        assertSame(param("ch/3/comp/102"), insert.get("cAttack"));
        assertSame(param("ch/3/comp/115"), insert.get("dRange"));
        // Path A starts on, at 1, and path B starts off, at 0.
        assertEquals(1f, insert.parallelPaths.get("pathA").getValue());
        assertEquals(0f, insert.parallelPaths.get("pathB").getValue());
        assertEquals("sidechain", insert.sideChain.info().name);
        // The blocks are the parallel paths followed by the side chain.
        assertEquals(List.of(insert.parallelPaths, insert.sideChain), insert.blocks);
        assertNotNull(param("ch/3/comp/sc/4098"));
        // Without the cs option, the SSL and cs parameters are not created.
        assertNull(insert.sslThreshold);
        assertNull(insert.csInput);
        assertEquals(List.of("Compressor=0@0", "Ducker=1@1", "Leveler=2@2", "Mini=3@3", "Opto=4@4"),
                labels((SlopeSpec) insert.selector.getScaling()));
        assertEquals("on", applying(insert).get(0));
        assertTrue(applying(insert).contains("cRatio"));
        // Id 101 is the type selector. Setting it to 2 picks Leveler, whose entries then replace
        // the compressor's.
        this.<Integer>param("ch/3/comp/101").set(2, "desk");
        assertEquals(List.of("on", "lRatio", "lAttack", "lRelease", "lMode", "lInput", "lOutput", "lL"), applying(insert));
        insert.levelLink.set(true, "desk");
        // With levelLink on, setting the input to -3 sets the output to -3 as well.
        insert.levelInput.set(-3f, "desk");
        assertEquals(-3f, insert.levelOutput.getValue());
    }

    @Test
    void theSslAndCsTypesComeWithTheirIdsAndTheConsolesOption() {
        config.options.flags.put("cs", true);
        // The assignment runs before channel(0, 0) is evaluated, so the channel comes from the
        // console built with the cs flag.
        CompressorInsert insert = new CompressorFactory(new ChannelContext<>(console = PluginParamsTest.console(config, false), channel(0, 0)),
                new CompressorParamIds("comp", 0, 32), new ParamIds(), new SourceLayout(2)).create();
        // With base 0, the SSL threshold sits at 31, level link at 35, and the cs parameters at 36
        // and 40.
        assertSame(param("comp/31"), insert.sslThreshold);
        assertSame(param("comp/35"), insert.levelLink);
        assertSame(param("comp/36"), insert.csInput);
        assertSame(param("comp/40"), insert.csDistortion);
        // With the cs option, the selector offers 7 types instead of 5.
        assertEquals(7, ((SlopeSpec) insert.getConverter()).options.length);
        // Type 5 shows only the SSL entries after on.
        this.<Integer>param("comp/1").set(5, "desk");
        assertEquals(List.of("on", "sslAttack", "sslRelease", "sslRatio", "sslThreshold"), applying(insert));
    }

    @Test
    void theDynamicsProcessorKeepsItsParametersAtItsRootAndRunsItsModesSetup() {
        ParamIds sideChainIds = new ParamIds();
        sideChainIds.path = "ch/1/dyn/sc";
        DynamicsProcessor dynamics = new DynamicsProcessor(new EngineContext(console = PluginParamsTest.console(config, false), channel(0, 0)),
                new DynamicsParams("ch/1/dyn", 4106), sideChainIds, new SourceLayout(2));
        // Ids 4096 up to 4106 are registered, 4106 being the number given to DynamicsParams.
        for (int id = 4096; id <= 4106; id++) {
            assertNotNull(param("ch/1/dyn/" + id), "id " + id);
        }
        assertSame(param("ch/1/dyn/4097"), dynamics.fastThreshold);
        // The fifth entry uses display mode 1.
        assertEquals(1, dynamics.entries.get(4).displayMode);
        assertNotNull(param("ch/1/dyn/sc/4100"));
        // No side chain parameter exists at id -1.
        assertNull(param("ch/1/dyn/sc/-1"));
        // Mode codes differ from positions: Gate has code 12 at index 0, and Ducker has code 7 at
        // index 1.
        assertEquals(List.of("Gate=12@0", "Ducker=7@1", "Dual Expander=13@2", "Source Expander=14@3"),
                labels((SlopeSpec) dynamics.getModeParam().getScaling()));
        // Mode 0 shows attack, release and the fast threshold and range, while modes 2 and 3
        // switch to the dual and source expander entries.
        assertEquals(List.of("on", "attack", "release", "fThr", "fRange"), applying(dynamics));
        dynamics.getModeParam().set(2, "desk");
        assertEquals(List.of("on", "attack", "release", "gain", "upperThr", "lowerThr", "dualExpTime"), applying(dynamics));
        dynamics.getModeParam().set(3, "desk");
        assertEquals(List.of("on", "gain", "fThr", "fRange", "pseSpeed"), applying(dynamics));
        // A fast range raw value of 1 formats as "84.0 dB".
        assertEquals("84.0 dB", dynamics.fastRange.getScaling().format(1));
    }

    @Test
    void theSideChainOffersItsSourcesByCodeAndMixesItsAudio() {
        // Set before the console is built, so no return channel can be a source.
        config.channels.returns.enabled = false;
        Channel strip = channel(4, 5);
        SideChainParamIds ids = new SideChainParamIds();
        FilterSection section = (FilterSection) new SideChainFactory(new ChannelContext<>(console, strip), ids, new SourceLayout(2)).create();
        Choice<Caption>[] choices = section.getParamDescriptors();
        assertSame(strip, choices[0].value);
        // Mix n has code 0x800 + n - 1, so the strip at group 4, index 5, is Mix 6 with code
        // 0x805, and it is the first choice.
        assertEquals(0x805, choices[0].code);
        // The selected index reports the code, not the position.
        assertEquals(0x805, section.getSelectedIndex());
        List<String> codes = new ArrayList<>();
        for (Choice<Caption> choice : choices) {
            codes.add(choice.value + "=" + Integer.toHexString(choice.code));
        }
        // Codes group by family in their upper bits; for example, Aux 2 is 0x401 and Stereo Input
        // 4 is 0x203.
        assertTrue(codes.containsAll(List.of("Input Channel 1=100", "Stereo Input 4=203", "Aux 2=401", "Mix 1=800", "Main 1=820", "Matrix 1=b00", "Monitor 2=c01")));
        assertFalse(codes.contains("Return 1=300"));
        // Option 0 of parameter 4097 is labelled Mix 6, the same as the strip's own first choice.
        assertEquals("Mix 6", ((SlopeSpec) param("sidechain/4097").getScaling()).options[0].label);
        assertEquals("Notch", param("sidechain/4098").getScaling().format(1));
        // Port 2 is fed the samples 1, 2 and 3.
        section.ports.ports()[2].samples = new float[] {1, 2, 3};
        float[] buffer = {9, 9, 9};
        // While 4096 is off, process returns false and zeroes the buffer; once it is on, process
        // returns true and copies port 2's samples in.
        assertFalse(section.process(new AudioContext(), buffer, null, 2, true));
        assertArrayEquals(new float[] {0, 0, 0}, buffer);
        this.<Boolean>param("sidechain/4096").set(true, "desk");
        assertTrue(section.process(new AudioContext(), buffer, null, 2, true));
        assertArrayEquals(new float[] {1, 2, 3}, buffer);
    }

    @Test
    void theInsertFactoryRoutesAndBindsTheInsertsSource() {
        Channel input = channel(0, 2);
        InsertFactory inserts = new InsertFactory(new InsertContext(console, input, 0));
        DetectorSection first = inserts.create();
        assertEquals("Insert A", first.meta().label);
        // The binding path joins the insert number and the channel's label, here Input Channel 3
        // for group 0, index 2, and ends in id 4097.
        assertEquals("Insert 1, Input Channel 3 - Intermediate/4097", first.enableBinding.getName());
        assertNotNull(param(first.enableBinding.getName()));
        assertEquals(1, first.pins().length);
        // The input insert has one pin, whose high value is 17.
        assertEquals(17, first.pins()[0].high.value);
        inserts.secondInsert = true;
        assertEquals("Insert B", inserts.create().meta().label);
        assertNotNull(param("Insert 2, Input Channel 3 - Intermediate/4097"));
        // Mapping the insert node's label to a path makes the mix insert bind under mix/2/insert
        // instead.
        console.labels.nodes.put("Insert, Mix 2 - Intermediate", "mix/2/insert");
        DetectorSection mix = new InsertFactory(new InsertContext(console, channel(4, 1), 1)).create();
        assertEquals("mix/2/insert/4097", mix.enableBinding.getName());
        // The channel in group 8 gets no enable binding.
        assertNull(new InsertFactory(new InsertContext(console, channel(8, 0), 0)).create().enableBinding);
        DetectorSection main = new InsertFactory(new InsertContext(console, channel(6, 0), 0)).create();
        assertEquals(2, main.pins().length);
        // Connecting three terminals builds one route per terminal, each with source 0 and offset
        // 0.
        main.connect(new Terminal[] {new Terminal(0), new Terminal(1), new Terminal(2)}, new Terminal(9), main.pins()[0]);
        List<String> routes = new ArrayList<>();
        for (RouteBuilder.Route route : main.routes.routes) {
            routes.add(route.target.id + ">" + route.node.sourceParam().getValue() + "+" + route.node.offsetParam().getValue());
        }
        assertEquals(List.of("0>0+0", "1>0+0", "2>0+0"), routes);
    }

    @Test
    void theSwitchArrayHasOneSwitchPerMuteGroupThenPerOutput() {
        SwitchBank bank = new ParamArrayFactory(new ChannelContext<>(console = PluginParamsTest.console(config, false), channel(0, 0)),
                new SwitchParams("ch/1/sw", 10)).create();
        // Six mute-group switches take ids 10 to 15, and the eight output switches start at 16.
        assertEquals(6, bank.groupSwitches.length);
        assertEquals(8, bank.outputSwitches.length);
        assertSame(param("ch/1/sw/15"), bank.groupSwitches[5]);
        assertSame(param("ch/1/sw/16"), bank.outputSwitches[0]);
    }

    @Test
    void theEqModelChoicesOfferTwelvePeqOnlyWithPeqSupport() {
        ModelConverter model = new ModelConverter(channel(0, 0));
        // Const. Q has code 0 but sits at index 1, and Prop. Q is the reverse.
        assertEquals(List.of("Const. Q=0@1", "Prop. Q=1@0", "Digi=2@2", "Hybrid=3@3"), labels((SlopeSpec) model.getConverter()));
        // format takes the index, so 0 gives Prop. Q.
        assertEquals("Prop. Q", model.getConverter().format(0));
        // With PEQ support a fifth choice, 12-PEQ, is added with code and index 4.
        model.peqSupport = Boolean.TRUE;
        assertEquals("12-PEQ=4@4", labels((SlopeSpec) model.getConverter()).get(4));
    }
}
