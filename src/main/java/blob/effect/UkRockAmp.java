/*
 * Declares a guitar amp effect whose nine context slots, 0 through 8, become eight NamedParam
 * knobs and one cab simulation switch. The other overrides return its fixed name, category and
 * preset identifier.
 */
package blob.effect;

import blob.effect.RackAmpFx.NamedParam;
import blob.nj.BaseEffect;
import blob.nj.DeviceContext;

public final class UkRockAmp extends BaseEffect {

    public UkRockAmp(DeviceContext ctx) {
        super(ctx);
    }


    @Override public void defineParams() {
        // Keys here are literal strings such as "gain" and "outGain", while AngelAmp uses
        // ParamKeys constants for gain and output, so code reading these settings by key must use
        // these exact strings.
        addParam("gain", context.params[0].bind(new NamedParam("Gain")));
        addParam("bass", context.params[1].bind(new NamedParam("Bass")));
        addParam("middle", context.params[2].bind(new NamedParam("Middle")));
        addParam("treble", context.params[3].bind(new NamedParam("Treble")));
        addParam("presence", context.params[4].bind(new NamedParam("Presence")));
        addParam("master", context.params[5].bind(new NamedParam("Master")));
        addParam("outGain", context.params[6].bind(new NamedParam("Output")));
        addParam("sag", context.params[7].bind(new NamedParam("SAG")));
        addParam("cabSim", context.params[8].bindSwitch("Cab Sim"));
    }
    
    
    @Override public String getName() {
        return "UK Rock Amp";
    }
    
    
    @Override public String getCategory() {
        return "Guitar";
    }
    
    
    @Override public String getPresetId() {
        return "wing_fx_ukrock_sm";
    }
    
}
