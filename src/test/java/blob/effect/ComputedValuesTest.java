/*
 * Checks values that effect models derive from their parameters: C5 split points and band groups,
 * meter decibel scales, the 31-band graphic EQ and its flatten step, choice converters, lookup
 * tables and the external-source model. Each test builds models with MixPresets.create on a new
 * DeviceContext sized by MixPresets.SLOTS. As a result, context.params[n].handle is the handle
 * bound to slot n, and assertSame proves that a model reads that slot rather than holding a handle
 * of its own. The test class has no fields, so no state passes between tests.
 */
package blob.effect;

import blob.bb.ParamHandle;
import blob.dd.SharedState;
import blob.dv.ParamKeys;
import blob.dv.ParamKeys.EnvParamKeys;
import blob.nj.DeviceContext;
import blob.options.SlopeSpec;
import blob.xq.BandSet;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class ComputedValuesTest {
    @Test
    void c5SplitPointsFollowTheBandWidthsAndEveryBandIsReachable() {
        DeviceContext context = new DeviceContext(MixPresets.SLOTS);
        C5Combinator fx = (C5Combinator) MixPresets.create("C5 Combinator", context);
        // With default widths the four splits sit at 0.2, 0.4, 0.6 and 0.8, one boundary between
        // each pair of the five bands.
        for (int i = 0; i < 4; i++) {
            assertEquals(0.2f * (i + 1), fx.bands[i].getSplit().getValue(), 1e-5f);
        }
        // Widening band 0 and narrowing band 1 moves the first split from 0.2 to 2/5.5 ≈ 0.364 and
        // the second from 0.4 to 2.5/5.5 ≈ 0.455, so the splits follow the widths instead of
        // staying evenly spaced.
        fx.bands[0].width.set(25f, null);
        fx.bands[1].width.set(-25f, null);
        assertEquals(2f / 5.5f, fx.bands[0].getSplit().getValue(), 1e-5f);
        assertEquals(2.5f / 5.5f, fx.bands[1].getSplit().getValue(), 1e-5f);
        // The fifth band has no split after it.
        assertNull(fx.bands[4].getSplit());

        // The first block holds one BandSet per band; the last must hand out the context's own
        // slot handles for its THRESHOLD and "w" keys.
        BandSet bands = (BandSet) fx.blocks.get(0);
        assertEquals(5, bands.blocks.size());
        BandSet last = (BandSet) bands.blocks.get(4);
        assertSame(context.params[14].handle, last.get(EnvParamKeys.THRESHOLD));
        assertSame(context.params[29].handle, last.get("w"));
        assertEquals(6f, fx.bands[2].getState().scale.toDb(2048), 1e-6f);
    }

    @Test
    void metersScaleToDecibels() {
        DeviceContext context = new DeviceContext(MixPresets.SLOTS);
        MixPresets.create("Precision Limiter", context);
        for (int i = 0; i < 2; i++) {
            assertEquals(-10f, context.getState(i).scale.toDb(100), 1e-6f);
        }
        DeviceContext deq = new DeviceContext(MixPresets.SLOTS);
        MixPresets.create("Triple DEQ", deq);
        // States 0, 2 and 4 carry a scale: raw 2048 gives 20·log10(2) ≈ 6.02 dB and raw 0 gives
        // exactly 0 dB, not negative infinity, while state 1 has no scale.
        for (int i = 0; i < 6; i += 2) {
            SharedState state = deq.getState(i);
            assertEquals(20 * Math.log10(2), state.scale.toDb(2048), 1e-4);
            assertEquals(0f, state.scale.toDb(0), 0);
        }
        assertNull(deq.getState(1).scale);
    }

    @Test
    void graphicEqIsACurveSourceOf31BandsThatFlattens() {
        DeviceContext context = new DeviceContext(MixPresets.SLOTS);
        GraphicEqFx geq = (GraphicEqFx) MixPresets.create("GEQ", context);
        // Bands and gain params come in equal numbers; band 0 is slot 1, trim is slot 32, and the
        // first block lists 32 entries, one more than the bands.
        assertEquals(31, geq.getBands().size());
        assertEquals(geq.getFrequencies().length, geq.getGainParams().size());
        assertSame(context.params[1].handle, geq.getBands().get(0));
        assertSame(context.params[32].handle, geq.trim);
        assertEquals("31", geq.getBands().get(2).getScaling().label);
        assertEquals(0f, geq.getBands().get(30).getValue(), 0);
        assertEquals(32, ((BandSet) geq.blocks.get(0)).entries.size());
        assertEquals("TruEQ", geq.typeParam.getScaling().format(1));

        List<Object> sources = new ArrayList<Object>();
        // Band 5 records the source of every change, so the last recorded source can be checked
        // against the object passed to flatten.
        geq.getBands().get(5).addListener((value, source) -> sources.add(source));
        for (ParamHandle<Float> band : geq.getBands()) {
            band.set(4f, null);
        }
        // Trim is moved off zero to show that flatten zeroes only the bands and leaves trim at -3.
        geq.trim.set(-3f, null);
        Object desk = new Object();
        geq.flatten(desk);
        for (ParamHandle<Float> band : geq.getBands()) {
            assertEquals(0f, band.getValue(), 0);
        }
        assertEquals(-3f, geq.trim.getValue(), 0);
        assertSame(desk, sources.get(sources.size() - 1));
        assertFalse(geq.drawCurve(null, new float[0], null, 0, false));
    }

    @Test
    void choiceConvertersMatchTheirLabels() {
        SpeakerProcessorFx speaker = (SpeakerProcessorFx) MixPresets.create("Speaker Processor", new DeviceContext(MixPresets.SLOTS));
        SlopeSpec filters = (SlopeSpec) speaker.get("hpfType").getScaling();
        // Each of the 11 high-pass options carries its own position as index.
        assertEquals(11, filters.options.length);
        for (int i = 0; i < 11; i++) {
            assertEquals(i, filters.options[i].index);
        }
        assertEquals("Linkwitz-Riley 48", filters.format(1));
        assertEquals("Velvet", MixPresets.create("Velvet Imager", new DeviceContext(MixPresets.SLOTS)).get(ParamKeys.MODE).getScaling().format(1));
        assertEquals("Cross", MixPresets.create("Stereo Delay", new DeviceContext(MixPresets.SLOTS)).get(ParamKeys.MODE).getScaling().format(0.5f));
        C5Combinator c5 = (C5Combinator) MixPresets.create("C5 Combinator", new DeviceContext(MixPresets.SLOTS));
        // Normalised 1 maps to raw 64 and raw 64 back to 1, so the two conversions invert each
        // other at that point.
        assertEquals(64f, c5.slope.getScaling().toRaw(1), 0);
        assertEquals(1f, c5.slope.getScaling().fromRaw(64), 0);
        assertEquals("100", c5.ratio.getScaling().format(1));
    }

    @Test
    void lookupsAndTables() {
        UltratapDelay tap = (UltratapDelay) MixPresets.create("Ultratap Delay", new DeviceContext(MixPresets.SLOTS));
        UltratapDelay.TapParams params = new UltratapDelay.TapParams(tap);
        for (ParamHandle<?> handle : List.of(params.repeats, params.time, params.preDelay, params.mode, params.width, params.factor, params.slope)) {
            assertNotNull(handle);
        }
        // The factor offers one option per entry of UltratapDelay.ratios, and the middle of its
        // range formats as "1".
        assertEquals(UltratapDelay.ratios.length, ((SlopeSpec) params.factor.getScaling()).options.length);
        assertEquals("1", params.factor.getScaling().format(0.5f));

        String[] notes = PitchFixFx.noteNames();
        // noteNames hands out a new array on each call: changing element 0 of one result leaves
        // "C" in the next.
        notes[0] = "X";
        assertEquals("C", PitchFixFx.noteNames()[0]);
        BandSet noteGroup = (BandSet) MixPresets.create("Pitch Fix", new DeviceContext(MixPresets.SLOTS)).blocks.get(0);
        assertEquals("notes", noteGroup.descriptor().name);
        assertEquals(12, noteGroup.entries.size());
        assertEquals("B", noteGroup.entries.get(11).label);

        Vss3Reverb vss = (Vss3Reverb) MixPresets.create("VSS3", new DeviceContext(MixPresets.SLOTS));
        assertEquals(109, Vss3Reverb.presetNames.length);
        ParamHandle<?> preset = vss.get("preset");
        assertEquals(0, preset.getValue());
        assertEquals("Long Swimmingpool", preset.getScaling().format(1));
        // Starts true, so the check also fails if no "load" entry exists; the load entry must be
        // marked as not stored.
        boolean loadStored = true;
        for (BandSet.Entry entry : vss.entries) {
            if (entry.key.equals("load")) {
                loadStored = entry.stored;
            }
        }
        assertFalse(loadStored);

        // ExternalSource uses no slots, so a zero-slot context is enough; the model takes its
        // source string from the context.
        DeviceContext context = new DeviceContext(0);
        context.source = "input 7";
        ExternalSource source = new ExternalSource(context);
        assertEquals("External", source.getName());
        assertEquals("input 7", source.source);
    }
}
