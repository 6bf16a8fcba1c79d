/*
 * Defines a tape delay's controls: the shared mix handle, then time, sustain, drive and flutter on
 * slots 0 to 3.
 */
package blob.effect;

import blob.ee.ParamRange;
import blob.nj.BaseEffect;
import blob.nj.DeviceContext;

public final class TapeDelayFx extends BaseEffect {

    public TapeDelayFx(DeviceContext ctx) {
        super(ctx);
    }

    @Override
    public final void defineParams() {
        addParam(blob.dv.ParamKeys.MIX, context.mix);
        // Time is a local so scaleType 3 can be set before bind, as in StereoDelayFx. Only its
        // arguments 60 and 650 differ from that class's 1 and 3000.
        ParamRange timeRange = new ParamRange(60, 650, 1, " ms", 0, "Time", 0);
        timeRange.scaleType = 3;
        addParam("t",         context.params[0].bind(timeRange));
        addParam("sustain",  context.params[1].bind(new MixPresets.NamedPercent("Sustain")));
        addParam("drive",  context.params[2].bind(new MixPresets.NamedPercent("Drive")));
        addParam("flutter",  context.params[3].bind(new MixPresets.NamedPercent("Flutter")));
    }

    @Override
    public final String getName() { return "Tape Delay"; }
    @Override
    public final String getCategory() { return "Delay"; }
    @Override
    public final String getPresetId() { return "wing_fx_tape-dl_sm"; }
}
