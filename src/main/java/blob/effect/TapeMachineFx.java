/*
 * Defines a tape machine's controls, with slot 4 taking one of two roles chosen by the
 * constructor's powerSwitch flag.
 */
package blob.effect;

import blob.ee.ParamRange;
import blob.nj.BaseEffect;
import blob.nj.DeviceContext;

/**
 * Tape machine effect: drive, speed, bump, and hi-shelf parameters.
 */
public final class TapeMachineFx extends BaseEffect {

    /**
     * Fixed at construction and read only by defineParams, to pick slot 4's role.
     */
    private final boolean powerSwitch;

    public TapeMachineFx(DeviceContext ctx, boolean powerSwitch) {
        super(ctx);
        this.powerSwitch = powerSwitch;
    }

    @Override
    public final void defineParams() {
        // Slot 4 is bound first and only once. With powerSwitch true it becomes an On switch and
        // no outGain key exists; with false it becomes an Output gain and no on key exists. Drive,
        // speed and the two switches on slots 0 to 3 follow in both cases.
        if (powerSwitch)
            addParam("on", context.params[4].bindSwitch("On"));
        else
            addParam("outGain", context.params[4].bind(new ParamRange(-12, 12, .25f, " dB", 1, "Output", 0)));
        addParam("drive",    context.params[0].bind(new ParamRange(-5, 25, .25f, " dB", 1, "Drive", 0)));
        addParam("speed",    context.params[1].bind(new blob.nh.FloatParam(7.5f, 30, 64, "", 0, "Speed", 0)));
        addParam("lowBump",  context.params[2].bindSwitch("Lo Bump"));
        addParam("highShelv",context.params[3].bindSwitch("Hi-Shelf"));
    }

    @Override
    public final String getName() { return "Tape Machine"; }
    @Override
    public final String getCategory() { return "Distortion"; }
    @Override
    public final String getPresetId() { return "wing_fx_tape_sm"; }
}
