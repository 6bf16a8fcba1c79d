/*
 * Defines a sub-bass effect's seven controls on slots 0 to 6: mix, a frequency, and five band
 * amounts.
 */
package blob.effect;

import blob.bb.ParamHandle;
import blob.ee.ParamRange;
import blob.nj.BaseEffect;
import blob.nj.DeviceContext;

public final class SubMonsterFx extends BaseEffect {

    public SubMonsterFx(DeviceContext ctx) {
        super(ctx);
    }

    @Override
    public final void defineParams() {
        register("mix",    context.params[0].bind(new ParamRange(0, 100, 1, " %", 0, "Mix", 0)));
        // The frequency handle is held in a raw-typed local and registered under the shared
        // ParamKeys.FREQUENCY key rather than under a string literal like the others.
        ParamHandle freqHandle = context.params[1].bind(new ParamRange(45f, 67.5f, .1f, " Hz", 1, "Freq", 0));
        register(blob.dv.ParamKeys.FREQUENCY,   freqHandle);
        // Mix and the five bands are built from identical ParamRange arguments apart from the
        // label, each as its own object bound to its own slot.
        register("band1",  context.params[2].bind(new ParamRange(0, 100, 1, " %", 0, "Band 1", 0)));
        register("band2",  context.params[3].bind(new ParamRange(0, 100, 1, " %", 0, "Band 2", 0)));
        register("band3",  context.params[4].bind(new ParamRange(0, 100, 1, " %", 0, "Band 3", 0)));
        register("band4",  context.params[5].bind(new ParamRange(0, 100, 1, " %", 0, "Band 4", 0)));
        register("band5",  context.params[6].bind(new ParamRange(0, 100, 1, " %", 0, "Band 5", 0)));
    }

    @Override
    public final String getName() { return "Sub Monster"; }
    @Override
    public final String getCategory() { return "Misc"; }
    @Override
    public final String getPresetId() { return "wing_fx_sub-m_sm"; }
}
