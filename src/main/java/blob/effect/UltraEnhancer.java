/*
 * Declares a stereo enhancer whose parameters begin at a caller-chosen slot rather than slot 0.
 * defineParams walks consecutive slots from startIndex. The hasOnSwitch flag selects one of two
 * layouts: without it, gain and solo sit between the band gains and the band shapes; with it,
 * those two are left out and an on switch follows the last band setting.
 */
package blob.effect;

import blob.effect.RoomReverbFx.FeedParam;
import blob.effect.MixPresets.NamedPercent;
import blob.nj.BaseEffect;
import blob.nj.DeviceContext;
import blob.ee.ParamRange;

public final class UltraEnhancer extends BaseEffect {

    // = var ==================================================================
    private final int startIndex;
    private final boolean hasOnSwitch;




    public UltraEnhancer(DeviceContext ctx, int pStartIndex, boolean pHasOnSwitch) {
        super(ctx);
        startIndex = pStartIndex;
        hasOnSwitch = pHasOnSwitch;
    }


    // = M ====================================================================
    @Override public void defineParams() {
        // Example with startIndex 10 and no on switch: the five level and pan settings and three
        // band gains take slots 10 to 17, gain and solo take 18 and 19, and the three band shapes
        // take 20 to 22, thirteen slots in all.
        int index = startIndex;

        addParam("stLvl", context.params[index++].bind(new FeedParam("Stereo")));
        addParam("lmfSprd", context.params[index++].bind(new FeedParam("Lmf Spread")));
        addParam("monoLvl", context.params[index++].bind(new FeedParam("Mono")));
        addParam("stPan", context.params[index++].bind(new FeedParam("Stereo Pan")));
        addParam("monoPan", context.params[index++].bind(new FeedParam("Mono Pan")));
        addParam("bassGain", context.params[index++].bind(new NamedPercent("Bass Gain")));
        addParam("midGain", context.params[index++].bind(new NamedPercent("Mid Gain")));
        addParam("highGain", context.params[index++].bind(new NamedPercent("High Gain")));
        
        // The gain range runs from -12 dB to 12 dB in 0.1 steps with one decimal, and it exists
        // only in the layout without an on switch.
        if (!hasOnSwitch) {
            addParam("gain", context.params[index++].bind(new ParamRange(-12, 12, 0.1f, " dB", 1, "Gain", 0f)));
            addParam("solo", context.params[index++].bindSwitch("Solo"));
        }

        addParam("bassFreq", context.params[index++].bind(new ParamRange(1, 50, 1, "", 0, "Bass Freq", 0f)));
        addParam("midQ", context.params[index++].bind(new ParamRange(1, 50, 1, "", 0, "Mid Q", 0f)));
        addParam("highFreq", context.params[index++].bind(new ParamRange(1, 50, 1, "", 0, "High Freq", 0f)));

        // With the on switch the layout uses twelve slots, so for startIndex 10 the switch lands
        // on slot 21. Index is read here without incrementing because nothing is bound after it.
        if (hasOnSwitch) addParam("on", context.params[index].bindSwitch("On"));
    }


    @Override public String getName() {
        return "Ultra Enhancer";
    }


    @Override public String getCategory() {
        return "Spatial";
    }


    @Override public String getPresetId() {
        return "wing_fx_enhance_sm";
    }

}
