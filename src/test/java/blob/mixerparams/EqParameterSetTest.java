/*
 * Checks the parameter set of the handler on port 0 of a new ColorDevice. Its scalings convert
 * between normalized positions, raw integers and plain values and format them for display. The
 * first test also checks that the host's set is the very object held in ParameterSet.instance. The
 * second test walks every raw value of several ranges and round-trips dB and Q values through
 * their normalized positions.
 */
package blob.mixerparams;

import blob.colordevice.ColorDevice;
import blob.ee.ParamRange;
import blob.mixer2.PluginHost;
import blob.options.SlopeSpec;
import blob.parameters.ParameterSet;
import blob.scaling.ValueScaling;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

public class EqParameterSetTest {
    /** The CL console's model, whose parameter set is the EQ host's. */
    public static PluginHost host() {
        // Each call builds a new ColorDevice and casts the handler of its port 0, so the cast
        // fails if that handler is not a PluginHost.
        return (PluginHost) new ColorDevice().createPorts(0)[0].createHandler();
    }

    @Test
    void theEqHostGivesItsRangesAndScales() {
        EqParameterSet set = (EqParameterSet) host().parameters();
        assertSame(set, ParameterSet.instance);
        ValueScaling frequency = set.frequencyRange();
        assertEquals("Freq", frequency.label());
        // The frequency raw span is 4..124, which is 120 steps, so position .5 lands at 4 + 60 =
        // 64.
        assertEquals(4, frequency.toRaw(0));
        assertEquals(64, frequency.toRaw(.5f));
        assertEquals(124, frequency.toRaw(1));
        assertEquals("20000", frequency.displayText(1));
        ValueScaling lowcut = set.lowcutRange();
        assertEquals("Lowcut", lowcut.label());
        // The low cut tops out at raw 63, whose plain value is 600.
        assertEquals(63, lowcut.toRaw(1));
        assertEquals(600, lowcut.toValue(1), .01);
        ValueScaling gain = set.gainRange();
        assertEquals("-18.0 dB", gain.format(0));
        assertEquals("18.0 dB", gain.format(1));
        // The step is compared as an exact float.
        assertEquals(.5f, gain.step);
        ParamRange trim = (ParamRange) set.trimRange();
        assertEquals("0.0 dB", trim.format(trim.defaultNorm));
        assertEquals("1000.00 ms", set.delayRange().format(1));
        ValueScaling level = set.levelRange();
        assertEquals(1023, level.toRaw(1));
        // The level runs from -141 at position 0 to 10 at position 1, over raws 0..1023.
        assertEquals(-141, level.toValue(0), 1e-3);
        assertEquals(10, level.toValue(1), 1e-3);
        assertEquals(8, ((ParamRange) set.panRange()).width);
        assertEquals("10.0", set.get("sq").formatValue(1));
        assertEquals("Post Fader", set.get("sndTap").formatValue(0));
        // This set has no threshold range and returns null.
        assertNull(set.thresholdRange());
        // These are the results of scale for three first arguments, with null accepted for the
        // second argument.
        assertEquals(.7f, set.scale(4, null, 0, 2), 1e-6);
        assertEquals(.5f, set.scale(5, null, 0, 0));
        assertEquals(1, set.scale(3, null, 0, 2));
    }

    @Test
    void theRangesRoundTripTheirRawAndPlainValues() {
        EqParameterSet set = (EqParameterSet) host().parameters();
        // Each pair holds the inclusive low and high raw of the range at the same index in ranges;
        // the Q range starts below zero at -4.
        int[][] raws = {{4, 124}, {4, 63}, {0, 1023}, {-4, 40}, {0, 44}};
        ValueScaling[] ranges = {set.frequencyRange(), set.lowcutRange(), set.levelRange(), set.qRange(), set.get("sq")};
        for (int i = 0; i < ranges.length; i++) {
            for (int raw = raws[i][0]; raw <= raws[i][1]; raw++) {
                assertEquals(raw, ranges[i].toRaw(ranges[i].fromRaw(raw)), ranges[i].label() + " " + raw);
            }
        }
        ValueScaling level = set.levelRange();
        // Half-dB steps from -141 are exact in float, so the loop reaches 10 exactly.
        for (float db = -141; db <= 10; db += .5f) {
            assertEquals(db, level.toValue(level.toNormalized(db)), 1e-3);
        }
        ValueScaling q = set.get("sq");
        // Adding .1f builds up rounding error, so the last value may fall just short of 10; the
        // 1e-4 tolerance covers the error on each value.
        for (float value = .1f; value <= 10; value += .1f) {
            assertEquals(value, q.toValue(q.toNormalized(value)), 1e-4);
        }
    }
}
