/*
 * Declares a tremolo and panner effect with nine numeric settings bound to context slots 0 through
 * 8. An envelope section (attack, hold, release, env speed, env depth) comes first, then the main
 * speed, phase, wave shape and depth. Attack, hold, release and speed use FloatParam, and the
 * other five use ParamRange with a step of 1.
 */
package blob.effect;

import blob.dv.ParamKeys;
import blob.ee.ParamRange;
import blob.nh.FloatParam;
import blob.nj.BaseEffect;
import blob.nj.DeviceContext;

public final class TremoloPanner extends BaseEffect {

    public TremoloPanner(DeviceContext ctx) {
        super(ctx);
    }


    @Override public void defineParams() {
        // All three envelope times start at 10 ms and show no decimals, but hold reaches 2000 ms
        // while attack and release stop at 1000 ms.
        addParam(ParamKeys.Shared.ATTACK, context.params[0].bind(new FloatParam(10, 1000, 200, " ms", 0, "Attack", 0f)));

        addParam(ParamKeys.Shared.HOLD, context.params[1].bind(new FloatParam(10, 2000, 200, " ms", 0, "Hold", 0f)));

        addParam(ParamKeys.Shared.RELEASE, context.params[2].bind(new FloatParam(10, 1000, 200, " ms", 0, "Release", 0f)));

        addParam("env_speed", context.params[3].bind(new ParamRange(0, 100, 1, " Hz", 0,
                "Env. Speed", 0f)));

        addParam("env_depth", context.params[4].bind(new ParamRange(0, 100, 1, " %", 0,
                "Env. Depth", 0f)));

        // Main speed spans 0.05 Hz to 5 Hz, whereas env speed above is a 0 to 100 range in whole
        // steps that only carries a Hz label.
        addParam("speed", context.params[5].bind(new FloatParam(0.05f, 5, 200, " Hz", 0,
                "Speed", 0f)));

        // Phase runs from -180 to 180 and wave from -50 to 50, both in whole steps with no unit
        // text.
        addParam("phase", context.params[6].bind(new ParamRange(-180, 180, 1, "", 0,
                "Phase", 0f)));

        addParam("wave", context.params[7].bind(new ParamRange(-50, 50, 1, "", 0,
                "Wave", 0f)));

        addParam("depth", context.params[8].bind(new ParamRange(0, 100, 1, " %",
                0, "Depth", 0f)));
    }


    @Override public String getName() {
        return "Tremolo Panner";
    }


    @Override public String getCategory() {
        return "Modulation";
    }


    @Override public String getPresetId() {
        return "wing_fx_panner_sm";
    }

}
