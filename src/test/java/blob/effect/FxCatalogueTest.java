/*
 * Walks the whole effect catalogue that MixPresets exposes. Each model in MODELS is created by its
 * own name and must have a unique name, a known category, a preset id of the expected shape, at
 * least one entry or block, and labels without outer spaces. Further tests look models up by
 * preset id. They also check sample controls for the slot their handle binds to, the ends of their
 * range and the text their scaling prints. The fx and text helpers serve every test.
 */
package blob.effect;

import blob.bb.ParamHandle;
import blob.nj.BaseEffect;
import blob.nj.DeviceContext;
import blob.scaling.ValueScaling;
import blob.xq.BandSet;
import org.junit.jupiter.api.Test;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Function;

import static org.junit.jupiter.api.Assertions.*;

class FxCatalogueTest {
    /**
     * The closed set of categories a model may report.
     */
    static final Set<String> CATEGORIES = Set.of("Reverb", "Delay", "Modulation", "Dynamics", "EQ", "Guitar",
        "Filter", "Pitch", "Spatial", "Distortion", "Misc");

    /** A model as a console's FX slot creates it. */
    static BaseEffect fx(String id) {
        return MixPresets.create(id, new DeviceContext(MixPresets.SLOTS));
    }

    /** The text a handle's scaling gives its value. */
    static String text(ParamHandle<? extends Number> handle) {
        ValueScaling scaling = handle.getScaling();
        // The raw value is normalised first, because format works on the normalised range.
        return scaling.format(scaling.toNormalized(handle.getValue().floatValue()));
    }

    /**
     * Recurses into nested blocks, each cast to BandSet; an entry whose scaling is null has no
     * label to check.
     */
    static void labelsHaveNoOuterSpaces(BandSet set) {
        for (BandSet.Entry entry : set.entries) {
            String label = entry.param.getScaling() == null ? null : entry.param.getScaling().label;
            assertTrue(label == null || label.equals(label.trim()), "label '" + label + "'");
        }
        for (Object block : set.blocks) {
            labelsHaveNoOuterSpaces((BandSet) block);
        }
    }

    @Test
    void everyModelIsCreatedByNameAndDefinesItsParameters() {
        Set<String> names = new HashSet<String>();
        for (Function<DeviceContext, BaseEffect> model : MixPresets.MODELS) {
            // A zero-slot context is enough to read a model's name before it is created properly
            // through fx.
            String name = model.apply(new DeviceContext(0)).getName();
            BaseEffect fx = fx(name);
            assertEquals(name, fx.getName());
            // add returns false on a repeated name, so the 50 names counted below are all
            // distinct.
            assertTrue(names.add(name), name);
            assertTrue(CATEGORIES.contains(fx.getCategory()), fx.getCategory());
            assertTrue(fx.getPresetId().matches("wing_fx_[a-z0-9_-]+_sm"), fx.getPresetId());
            assertFalse(fx.entries.isEmpty() && fx.blocks.isEmpty(), name);
            labelsHaveNoOuterSpaces(fx);
        }
        assertEquals(50, names.size());
        assertFalse(List.of(Vss3Reverb.presetNames).contains("Bright Theatre "));
    }

    @Test
    void presetIdsFindTheirModel() {
        assertEquals("Phaser", fx("wing_fx_phaser_sm").getName());
        assertEquals("Ambience", fx("wing_fx_ambi_sm").getName());
        // An unknown preset id yields null rather than an exception.
        assertNull(fx("wing_fx_none_sm"));
    }

    @Test
    void controlsHaveTheirKeySlotRangeAndText() {
        DeviceContext context = new DeviceContext(MixPresets.SLOTS);
        BaseEffect ambience = MixPresets.create("Ambience", context);
        ParamHandle<Float> decay = ambience.floatParam("decay");
        // decay binds to slot 2, starts at 0.2 and prints three decimals with a seconds unit.
        assertSame(context.params[2].handle, decay);
        assertEquals(0.2f, decay.getValue(), 1e-5f);
        decay.set(1.234f, null);
        assertEquals("1.234 s", text(decay));
        // mix is the context's shared mix handle, not a numbered slot.
        assertSame(context.mix, ambience.get("mix"));

        // Each row gives model, key, slot index, value at normalised 0, value at normalised 1, a
        // value to set and the text expected for it.
        Object[][] rows = {
            {"Rack Amp", "preamp", 0, 0f, 10f, 7.5f, "7.5 dB"},
            {"Stereo Delay", "t", 0, 1f, 3000f, 250f, "250 ms"},
            {"Precision Limiter", "squeeze", 2, 0f, 100f, 40f, "40"},
            {"Mood Filter", "speed", 11, 0.05f, 20f, 2.5f, "2.50 Hz"},
            {"Rotary Speaker", "mix", 4, 0f, 100f, 30f, "30 %"},
            {"Plate Reverb", "bassMult", 3, 0.25f, 4f, 0.25f, "0.25"},
        };
        for (Object[] row : rows) {
            DeviceContext slots = new DeviceContext(MixPresets.SLOTS);
            ParamHandle<Float> handle = MixPresets.create((String) row[0], slots).floatParam((String) row[1]);
            assertSame(slots.params[(Integer) row[2]].handle, handle, (String) row[0]);
            assertEquals((Float) row[3], handle.getScaling().toValue(0), 1e-4f);
            assertEquals((Float) row[4], handle.getScaling().toValue(1), 1e-2f);
            handle.set((Float) row[5], null);
            assertEquals(row[6], text(handle));
        }

        // Reads the default straight from a fresh model, with nothing set.
        assertEquals("50", text(fx("Blue Plate").floatParam("size")));

        ParamHandle<Integer> type = fx("Mood Filter").intParam("type");
        type.set(1, null);
        assertEquals("HP", text(type));
    }
}
