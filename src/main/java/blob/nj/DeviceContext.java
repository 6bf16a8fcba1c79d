package blob.nj;

import blob.bb.ParamHandle;
import blob.dd.SharedState;
import blob.dg.ParamBinder;
import blob.ee.ParamRange;
import blob.nh.FloatParam;
import blob.scaling.ValueScaling;

import java.util.HashMap;
import java.util.Map;

/**
 * What an effect model is bound to: a console FX slot's parameter slots (one binder each, holding
 * the handle it bound), the slot's own mix, shared and on parameters, its meter and curve states,
 * the ranges the console gives its channel-strip parts, and the input source. A console model
 * creates one per FX slot and reads, writes and listens to the values through the binders.
 */
public class DeviceContext {
    public final ParamBinder[] params, slots;
    public final Ranges ranges;
    public final ParamHandle<Float> mix;
    public final ParamHandle<Float> sharedParam;
    public final ParamHandle<Boolean> onParam;
    public Object source;
    private final Map<Integer, SharedState> states = new HashMap<Integer, SharedState>();

    public DeviceContext(int slotCount) {
        // params and slots are one array, so a binder changed through one name shows through the
        // other.
        params = slots = new ParamBinder[slotCount];
        for (int i = 0; i < slotCount; i++) {
            params[i] = new ParamBinder(i);
        }
        ranges = new Ranges();
        ParamRange mixRange = new ParamRange(0, 100, 1, " %", 0, "Mix", 1);
        mix = new ParamHandle<Float>(mixRange.label, mixRange.toValue(mixRange.defaultNorm), mixRange);
        sharedParam = new ParamHandle<Float>("Shared", 0f);
        onParam = new ParamHandle<Boolean>("On", true);
    }

    /** The state by its number, made on first use. */
    public SharedState getState(int index) {
        // Each index keeps one state, made on the first call; later calls return that same object.
        return states.computeIfAbsent(index, i -> new SharedState());
    }

    public Object getSource() {
        return source;
    }

    /**
     * The ranges of a console's channel-strip parts; a console model may set its own.
     */
    public static class Ranges {
        public ParamRange eqMix = new ParamRange(0, 100, 1, " %", 0, "Mix", 1);
        public ParamRange gain = new ParamRange(-15, 15, 0.1f, " dB", 1, "Gain", 0.5f);
        /**
         * eqGain is the same object as gain, and compGain the same as compThreshold. Assigning a
         * new gain later does not move eqGain with it.
         */
        public ParamRange eqGain = gain;
        public ParamRange compThreshold = new ParamRange(-60, 0, 0.5f, " dB", 1, "Thr", 1);
        public ParamRange compGain = compThreshold;
        /**
         * 20 Hz to 20 kHz on a logarithmic scale, in 200 steps.
         */
        public ParamRange frequency = new FloatParam(20, 20000, 200, " Hz", 0, "Freq", 0.5f);
        /**
         * The frequency range object itself, used as the band scaling.
         */
        public ValueScaling bandScaling = frequency;
    }
}
