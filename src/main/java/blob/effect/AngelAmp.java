/*
 * Declares a guitar amp effect. defineParams binds twelve context parameter slots, 0 through 11,
 * to string keys in one fixed order. The first eight become labelled knobs built from NamedParam,
 * and the last four become on/off switches. The other overrides return the fixed display name,
 * category and preset identifier.
 */
package blob.effect;

import blob.effect.RackAmpFx.NamedParam;
import blob.dv.ParamKeys;
import blob.nj.BaseEffect;
import blob.nj.DeviceContext;

public final class AngelAmp extends BaseEffect {


    public AngelAmp(DeviceContext ctx) {
        super(ctx);
    }


    /**
     * Each key is tied to the slot at its listed index, so moving a line rebinds that key to a
     * different device parameter.
     */
    @Override public void defineParams() {
        addParam(ParamKeys.Shared.GAIN, context.params[0].bind(new NamedParam("Gain")));
        addParam("bass", context.params[1].bind(new NamedParam("Bass")));
        addParam("middle", context.params[2].bind(new NamedParam("Middle")));
        addParam("treble", context.params[3].bind(new NamedParam("Treble")));
        addParam("presence", context.params[4].bind(new NamedParam("Presence")));
        addParam("master", context.params[5].bind(new NamedParam("Master")));
        // Gain and output are registered under shared ParamKeys constants, while the other knobs
        // use literal keys.
        addParam(ParamKeys.OUTPUT, context.params[6].bind(new NamedParam("Output")));
        addParam("sag", context.params[7].bind(new NamedParam("SAG")));
        addParam("cabSim", context.params[8].bindSwitch("Cab Sim"));
        addParam("midBoost", context.params[9].bindSwitch("Mid Boost"));
        addParam("bright", context.params[10].bindSwitch("Bright"));
        addParam("bottom", context.params[11].bindSwitch("Bottom"));
    }
    
    
    @Override public String getName() {
        return "Angel Amp";
    }
    
    
    @Override public String getCategory() {
        return "Guitar";
    }
    
    
    @Override public String getPresetId() {
        return "wing_fx_angel_sm";
    }
    
}
