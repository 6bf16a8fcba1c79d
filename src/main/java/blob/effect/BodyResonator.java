/*
 * Defines an effect with one parameter: slot 0 is bound to a range labelled Body and registered
 * under the key "body". The name, category and preset key are fixed strings.
 */
package blob.effect;

import blob.nj.BaseEffect;
import blob.nj.DeviceContext;
import blob.ee.ParamRange;

public final class BodyResonator
    extends BaseEffect
{
    public BodyResonator(final DeviceContext context) {
        super(context);
    }

    @Override
    public final void defineParams() {
        this.addParam("body", this.context.params[0].bind(new ParamRange(0.0f, 100.0f, 1.0f, "", 0, "Body", 0.0f)));
    }

    @Override
    public final String getName() {
        return "Bodyrez";
    }

    @Override
    public final String getCategory() {
        return "Spatial";
    }

    @Override
    public final String getPresetKey() {
        return "wing_fx_body_sm";
    }
}
