/*
 * Defines a suboctaver's three controls: a LOW, MID or HIGH range choice in slot 0 and two
 * NamedPercent octave levels in slots 1 and 2.
 */
package blob.effect;

import blob.nj.BaseEffect;
import blob.nj.DeviceContext;

public final class SuboctaverFx extends BaseEffect {

    public SuboctaverFx(DeviceContext ctx) {
        super(ctx);
    }

    @Override
    public final void defineParams() {
        addParam("range",     context.params[0].bindChoice(new String[]{"LOW", "MID", "HIGH"},
                "Range", 0.0F));
        // No shared mix handle is added here, unlike in the reverbs and delays.
        addParam("octave1",  context.params[1].bind(new MixPresets.NamedPercent("Oct. 1")));
        addParam("octave2",  context.params[2].bind(new MixPresets.NamedPercent("Oct. 2")));
    }

    @Override
    public final String getName() { return "Suboctaver"; }
    @Override
    public final String getCategory() { return "Misc"; }
    @Override
    public final String getPresetId() { return "wing_fx_sub_sm"; }
}
