package blob.effect;

import blob.ee.ParamRange;
import blob.nj.BaseEffect;
import blob.nj.DeviceContext;

import java.util.List;
import java.util.function.Function;

/**
 * The FX catalogue: every FX model a console's FX slot can hold, found by its preset id or its
 * name, and the percent fader several of them share.
 */
public final class MixPresets {
    /** The parameter slots of an FX slot: as many as the largest model binds. */
    public static final int SLOTS = 33;

    /** Every model, built on a device context. */
    public static final List<Function<DeviceContext, BaseEffect>> MODELS = List.of(
        AmbienceFx::new, AngelAmp::new, BbdDelay::new, BluePlateReverb::new, BodyResonator::new,
        BusChannel::new, C5Combinator::new, ChamberReverb::new, EvenChannelFx::new, ExciterFx::new,
        GatedReverbFx::new, GraphicEqFx::new, HallReverbFx::new, JazzCleanAmpFx::new, MasteringChannelFx::new,
        MoodFilterFx::new, OilcanDelayFx::new, PhaserFx::new, PiaEqFx::new, PitchFixFx::new,
        PlateReverbFx::new, c -> new PrecisionLimiterFx(c, 0), PsychoBassFx::new, RackAmpFx::new,
        ReverseReverbFx::new, RoomReverbFx::new, RotarySpeakerFx::new, ShimmerReverbFx::new,
        SoulChannelFx::new, SpeakerProcessorFx::new, SpringReverbFx::new, StereoChorusFx::new,
        StereoDelayFx::new, StereoFlangerFx::new, StereoPitchFx::new, SubMonsterFx::new, SuboctaverFx::new,
        TapeDelayFx::new, c -> new TapeMachineFx(c, false), TremoloPanner::new, TripleDeqFx::new,
        UkRockAmp::new, c -> new UltraEnhancer(c, 0, false), UltratapDelay::new, VRoomReverb::new,
        VelvetImager::new, VintageChannel::new, VintagePlateReverb::new, VintageReverb::new, Vss3Reverb::new);

    private MixPresets() {
    }

    /**
     * The model with this preset id (the first one, where models share an id) or this name, bound
     * to the context with its parameters defined; null when none has it.
     */
    public static BaseEffect create(String id, DeviceContext context) {
        // Preset ids are searched across all models first, names only after, so a preset id match
        // wins over a name match.
        for (Function<BaseEffect, String> key : List.<Function<BaseEffect, String>>of(BaseEffect::getPresetId, BaseEffect::getName)) {
            // Models are tried in list order, so where models share a preset id the earlier one is
            // returned.
            for (Function<DeviceContext, BaseEffect> model : MODELS) {
                // A fresh instance is built for each comparison; only the match has its parameters
                // defined.
                BaseEffect fx = model.apply(context);
                // id is the receiver, so a model whose key is null never matches, and a null id
                // throws.
                if (id.equals(key.apply(fx))) {
                    fx.defineParams();
                    return fx;
                }
            }
        }
        return null;
    }

    /** A 0..100 % fader in steps of 1. */
    public static final class NamedPercent extends ParamRange {
        public NamedPercent(String label) {
            // 0 to 100 in steps of 1, shown with no decimals and a " %" suffix, default normalized
            // 0.
            super(0, 100, 1, " %", 0, label, 0);
        }
    }
}
