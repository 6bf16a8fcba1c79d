/*
 * Checks the parameter types defined inside several effect classes and reused across models. The
 * checks cover the text each type prints at the ends and midpoints of the normalised range, and
 * show that models reusing a type print the same limits. A second test checks that hi-cut
 * parameters start fully open, both as a bare type and inside a created model.
 */
package blob.effect;

import blob.nj.BaseEffect;
import blob.nj.DeviceContext;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class SharedParamTypesTest {
    @Test
    void sharedTypesGiveFixedRangesAndTexts() {
        HallReverbFx.LoCutParam loCut = new HallReverbFx.LoCutParam();
        assertEquals("20 Hz", loCut.format(0));
        assertEquals("400 Hz", loCut.format(1));
        // format and formatStep must agree at 0.3.
        assertEquals(loCut.formatStep(0.3f), loCut.format(0.3f));
        assertEquals("20 kHz", new HallReverbFx.HiCutParam().format(1));
        assertEquals("1 kHz", new HallReverbFx.DampingParam().format(0));
        assertEquals("100 ms", new HallReverbFx.PredelayParam().format(0.5f));
        assertEquals("7.5", new RackAmpFx.NamedParam("Drive").format(0.75f));
        assertEquals("-100 %", new RoomReverbFx.FeedParam("Feed L").format(0));
        assertEquals("600 ms", new RoomReverbFx.EchoParam("Echo L").format(0.5f));

        BaseEffect exciter = MixPresets.create("Exciter", new DeviceContext(MixPresets.SLOTS));
        assertEquals("10 kHz", exciter.get("tune").getScaling().format(1));
        BaseEffect vintage = MixPresets.create("Vintage Reverb", new DeviceContext(MixPresets.SLOTS));
        assertEquals("5 kHz", vintage.get("hi").getScaling().format(0));
        BaseEffect mood = MixPresets.create("Mood Filter", new DeviceContext(MixPresets.SLOTS));
        assertEquals("15 kHz", mood.get("base").getScaling().format(1));
    }

    @Test
    void everyHiCutStartsFullyOpen() {
        // A defaultNorm of 1 puts the cut at the top of its range, and both cuts in the delay read
        // 20000 Hz within half a hertz.
        assertEquals(1f, new HallReverbFx.HiCutParam("Feed Hi-Cut").defaultNorm, 0);
        BaseEffect delay = MixPresets.create("Stereo Delay", new DeviceContext(MixPresets.SLOTS));
        assertEquals(20000f, delay.floatParam("feedHcut").getValue(), 0.5f);
        assertEquals(20000f, delay.floatParam("hi").getValue(), 0.5f);
    }
}
