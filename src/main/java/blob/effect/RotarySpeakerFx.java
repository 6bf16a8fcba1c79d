/*
 * Describes a rotary speaker modulation effect by binding eight parameter slots, 0 through 7, to
 * named controls in defineParams. The other three methods return fixed name, category and preset
 * id strings.
 */
package blob.effect;

import blob.nj.BaseEffect;
import blob.nj.DeviceContext;

/**
 * Rotary speaker effect: speed, balance, mix, distance, and accel params.
 */
public final class RotarySpeakerFx extends BaseEffect {

    public RotarySpeakerFx(DeviceContext ctx) {
        super(ctx);
    }

    @Override
    public final void defineParams() {
        register("spdCtl",
                context.params[0].bindChoice(new String[]{"STOP", "SLOW", "FAST"}, "Speed", 0.0F));
        // Lo Speed and Hi Speed take separate slots, 1 and 2, so each holds its own value apart
        // from the three-way speed choice bound in slot 0.
        register("loSpeed",
                context.params[1].bind(new blob.nh.FloatParam(0.1f, 4f, 50f, " Hz", 2, "Lo Speed", 0)));
        register("hiSpeed",
                context.params[2].bind(new blob.nh.FloatParam(4f, 10f, 50f, " Hz", 1, "Hi Speed", 0)));
        // Balance reuses the FeedParam type nested in RoomReverbFx instead of a type of its own,
        // so a change to that class also changes this control.
        register("bal",
                context.params[3].bind(new RoomReverbFx.FeedParam("Balance")));
        register("mix",
                context.params[4].bind(new MixPresets.NamedPercent("Mix")));
        register("distance",
                context.params[5].bind(new MixPresets.NamedPercent("Distance")));
        register("drumAccel",
                context.params[6].bind(new MixPresets.NamedPercent("Drum Accel.")));
        register("hornAccel",
                context.params[7].bind(new MixPresets.NamedPercent("Horn Accel.")));
    }

    @Override
    public final String getName() { return "Rotary Speaker"; }
    @Override
    public final String getCategory() { return "Modulation"; }
    @Override
    public final String getPresetId() { return "wing_fx_rotary_sm"; }
}
