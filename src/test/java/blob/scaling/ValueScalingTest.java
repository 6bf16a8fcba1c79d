/*
 * Checks that parameter types map values to normalized positions in 0..1 and back, and how
 * ValueFormat prints numbers, frequencies and choice labels.
 */
package blob.scaling;

import blob.ba.ValueFormat;
import blob.ee.ParamRange;
import blob.nh.FloatParam;
import blob.options.SlopeOption;
import blob.options.SlopeSpec;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class ValueScalingTest {
    @Test
    void rangesMapValuesToPositionsAndBack() {
        // The range runs from 0 down to -18, so -9 is halfway at 0.5 and position 1 gives -18.
        ParamRange damp = new ParamRange(0, -18, 0.5f, " dB", 1, "Lo Damp", 0);
        assertEquals(0.5f, damp.toNormalized(-9), 1e-6f);
        assertEquals(-18f, damp.toValue(1), 0);
        assertEquals("-4.5 dB", damp.format(damp.toNormalized(-4.5f)));

        FloatParam freq = new FloatParam(20, 20000, 300, " Hz", 0, "Freq", 0);
        // Freq spans 20 to 20000, and its midpoint 632.46 is the geometric mean sqrt(20 × 20000),
        // so the mapping is logarithmic rather than linear.
        assertEquals(632.46f, freq.toValue(0.5f), 0.01f);
        assertEquals(0.5f, freq.toNormalized(632.46f), 1e-4f);
        assertEquals(freq.toValue(0.3f), freq.toValue(freq.toNormalized(freq.toValue(0.3f))), 1e-3f);
        freq.precision = 1;
        assertEquals("632.5 Hz", freq.format(0.5f));
    }

    @Test
    void numbersAndFrequenciesAreFormatted() {
        assertEquals("+1.5", ValueFormat.number(1.5f, 1, true));
        // -0.001 rounded to 0 places is printed as plain "0", with neither a plus nor a minus
        // sign.
        assertEquals("0", ValueFormat.number(-0.001f, 0, true));
        assertEquals("2.5", ValueFormat.compact(2.50f));
        assertEquals("3", ValueFormat.compact(3f));
        assertEquals("31.5 Hz", ValueFormat.formatFrequency(31.5f));
        assertEquals("200 Hz", ValueFormat.formatFrequency(200f));
        assertEquals("1.25 kHz", ValueFormat.formatFrequency(1250f));
    }

    @Test
    void choicesMapIndexesToLabelsAndCodes() {
        SlopeSpec spec = new SlopeSpec("Slope", new SlopeOption[] {new SlopeOption("24", 63, 0), new SlopeOption("48", 64, 1), new SlopeOption("96", 70, 2)});
        // With three options, toValue(1) lands on the last index, 2. toNormalized(1) puts index 1
        // halfway at 0.5. toRaw(1) yields the last option's code, 70, and fromRaw(64) finds index
        // 1 at 0.5.
        assertEquals(2f, spec.toValue(1), 0);
        assertEquals(0.5f, spec.toNormalized(1), 0);
        assertEquals("48", spec.format(0.5f));
        assertEquals(70f, spec.toRaw(1), 0);
        assertEquals(0.5f, spec.fromRaw(64), 0);
        // Options built from labels get code and index equal to their position.
        SlopeOption[] options = SlopeOption.fromLabels(new String[] {"A", "B"});
        assertEquals(1, options[1].code);
        assertEquals(1, options[1].index);
    }
}
