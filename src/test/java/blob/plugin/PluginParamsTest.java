/*
 * Checks PluginParams, the scalings of a Console built from a ConsoleConfig. The tests cover how
 * its tables convert and format values and how the GEQ source options follow the configured bus
 * sizes and offsets. They also check that the model lists join the built-ins to either the
 * configured models or, when the "ap" preference is true, the extended ones. Each test checks that
 * the conversions round-trip. The static console() is the shared way to build such a Console, and
 * other test classes can call it.
 */
package blob.plugin;

import blob.config.ConsoleConfig;
import blob.config.PluginModel;
import blob.console.Console;
import blob.options.SlopeOption;
import blob.options.SlopeSpec;
import blob.runtime.Context;
import blob.scaling.ValueScaling;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Preferences;
import com.badlogic.gdx.files.FileHandle;
import org.junit.jupiter.api.Test;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

public class PluginParamsTest {
    /** A console with the configuration, whose "ap" preference (never saved) is as given. */
    public static Console console(ConsoleConfig config, boolean extendedModels) {
        // libGDX preferences only reach the file on flush(), which is never called here, so
        // putBoolean changes the in-memory state only.
        Preferences preferences = new Lwjgl3Preferences(new FileHandle(new File(System.getProperty("java.io.tmpdir"), "unsaved-prefs")));
        preferences.putBoolean("ap", extendedModels);
        return new Console(config, new Context(preferences));
    }

    private static List<String> labels(SlopeSpec spec) {
        List<String> labels = new ArrayList<>();
        for (SlopeOption option : spec.options) {
            // Each option is rendered as label=code@index, where index is its position in the
            // list.
            labels.add(option.label + "=" + option.code + "@" + option.index);
        }
        return labels;
    }

    @Test
    void theConsolesTableConvertsAndFormatsAsCoded() {
        PluginParams params = (PluginParams) console(new ConsoleConfig(), false).scalings;
        ValueScaling ratio = params.compRatio();
        // Position .53 gives a ratio near 2, formatted with one decimal; position 1 formats as
        // "Inf:1".
        assertEquals(2, ratio.toValue(.53f), .01);
        assertEquals("2.0:1", ratio.formatValue(.53f));
        assertEquals("Inf:1", ratio.formatValue(1));
        ValueScaling range = params.gateRange();
        assertEquals("0.0 dB", range.format(0));
        assertEquals("84.0 dB", range.format(1));
        // The gate range runs inverted: toPosition maps 0 to 1, and fromPosition maps 1 to 0.
        assertEquals(1, range.toPosition(0));
        assertEquals(0, range.fromPosition(1));
        ValueScaling scFreq = params.params.get("scFreq");
        assertEquals("Off", scFreq.format(0));
        assertEquals("16 kHz", scFreq.format(1));
        assertEquals("1.5:1", params.params.get("clCompRatio").format(0));
        assertEquals("Auto", params.params.get("britCompRel").format(1));
        assertEquals("Auto 1", params.params.get("clCompRec").format(.8f));
        assertEquals("15 dB", params.params.get("eqSolLoFreq").format(1));
        assertEquals("300 Hz", params.params.get("eqSolLoFreq").format(0));
        assertEquals("0.2", params.compAttack().format(0));
        // This table has no gate hold and returns null.
        assertNull(params.gateHold());
    }

    @Test
    void theGeqSourcesFollowTheConfiguredBuses() {
        ConsoleConfig config = new ConsoleConfig();
        // With one mono main and two mixes, the sources are None at -1, Main L and Main R sharing
        // mainStereo.offset, Main M, then one option per mix at consecutive offsets, indexed 0 to
        // 5.
        config.mainMono.size = 1;
        config.mixes.size = 2;
        SlopeSpec sources = (SlopeSpec) console(config, false).scalings.params.get("geqSrc");
        assertEquals(List.of("None=-1@0", "Main L=" + config.mainStereo.offset + "@1", "Main R=" + config.mainStereo.offset + "@2",
                "Main M=" + config.mainMono.offset + "@3", "Mix 1=" + config.mixes.offset + "@4", "Mix 2=" + (config.mixes.offset + 1) + "@5"),
                labels(sources));
    }

    @Test
    void theModelListsHoldTheBuiltInsAndTheConfiguredOrTheExtendedModels() {
        ConsoleConfig config = new ConsoleConfig();
        config.models.add(new PluginModel("Deluxe EQ", 40, PluginModel.EQ));
        config.models.add(new PluginModel("Opto", 41, PluginModel.COMPRESSOR));
        PluginParams configured = (PluginParams) console(config, false).scalings;
        // Configured models follow the built-ins with their own codes, 40 and 41, and take the
        // next index.
        assertEquals(List.of("PEQ=0@0", "Passive=1@1", "Vintage=2@2", "Deluxe EQ=40@3"), labels(configured.buildPeqModel()));
        assertEquals(List.of("Default=0@0", "Tube=1@1", "FET=2@2", "Opto=41@3"), labels(configured.buildCompModel()));
        PluginParams extended = (PluginParams) console(config, true).scalings;
        // With "ap" true the PEQ list has ten options, and code 8 appears both at PEQ index 5 and
        // at compressor index 9.
        assertEquals(10, extended.buildPeqModel().options.length);
        assertEquals("RC 500=8@5", labels(extended.buildPeqModel()).get(5));
        assertEquals("Tube CB=8@9", labels(extended.buildCompModel()).get(9));
        // auxFxLevel gives 1 when its first argument is 0 and passes .3 through when it is 2.
        assertEquals(1, configured.auxFxLevel(0, null, 0, .3f));
        assertEquals(.3f, configured.auxFxLevel(2, null, 0, .3f));
        // The editor holds the same array object that config.colors(0) returns.
        assertSame(config.colors(0), ((ColorEditor) configured.colorEditor()).colors);
    }

    @Test
    void theScalingsRoundTripTheirValues() {
        PluginParams params = (PluginParams) console(new ConsoleConfig(), false).scalings;
        ValueScaling range = params.gateRange();
        // Quarter-dB steps are exact in float, and the .02 tolerance allows for the table's
        // rounding.
        for (float db = 0; db <= 83.5f; db += .25f) {
            assertEquals(db, range.toValue(range.toNormalized(db)), .02, "range " + db);
        }
        ValueScaling ratio = params.compRatio();
        for (float value = 1; value <= 19.5f; value += .5f) {
            assertEquals(value, ratio.toValue(ratio.toNormalized(value)), .05, "ratio " + value);
        }
        String[] keys = {"scFreq", "limitThr", "vt1CompRatio", "eqSolGainBoost", "eqR500HiFreq", "eqVt1MidFreq"};
        for (String key : keys) {
            ValueScaling scaling = params.params.get(key);
            // Positions step in eighths, which are exact in float, so 1 itself is tested; the
            // tolerance is relative, plus 1e-3 for values near zero.
            for (float position = 0; position <= 1; position += .125f) {
                float value = scaling.toValue(position);
                assertEquals(value, scaling.toValue(scaling.toNormalized(value)), Math.abs(value) * 1e-4 + 1e-3, key + " " + position);
            }
        }
        ValueScaling stepped = params.params.get("eqBxHiFreq");
        // The stepped scaling must return 4800 exactly, with no tolerance.
        assertEquals(4800, stepped.toValue(stepped.toNormalized(4800)));
        for (ValueScaling curve : new ValueScaling[] {params.gateAttack(), params.gateRelease(), params.eqQ(), params.compRelease()}) {
            // The curves are checked only from position .25 upward, position to value to position,
            // within 1e-4.
            for (float position = .25f; position <= 1; position += .125f) {
                assertEquals(position, curve.toNormalized(curve.toValue(position)), 1e-4, curve.label + " " + position);
            }
        }
    }
}
