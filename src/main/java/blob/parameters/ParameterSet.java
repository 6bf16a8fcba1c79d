package blob.parameters;

import blob.grid.TapOption;
import blob.mixermodel.MixerModel;
import blob.options.SlopeSpec;
import blob.scaling.ValueScaling;

import java.util.HashMap;
import java.util.Map;

/**
 * The ranges a mixer model gives its controls, null for the controls it does not have, and its
 * choices by key. The scales the parameter views read come from those ranges: a send's value and
 * a fader's level from the level range, the detail from the pan range, the low and high parts of
 * a range control from the low-cut and frequency ranges, and the tap from the tap points.
 */
public abstract class ParameterSet {
    /** The set made last. */
    public static ParameterSet instance;
    /**
     * Empty here; get gives null for any key not put in.
     */
    public final Map<String, ValueScaling> slopes = new HashMap<>();
    /**
     * Each is null where the model's range method returns null.
     */
    public final ValueScaling valueScale, detailScale, lowScale, highScale, levelScale;
    /**
     * The same three tap options for every model, built anew for each set.
     */
    public final ValueScaling tapChoice =
            new SlopeSpec("Tap", new TapOption[] {TapOption.of(0, 0), TapOption.of(4, 1), TapOption.of(5, 2)});

    protected ParameterSet(MixerModel<?> host) {
        // These abstract calls run from this constructor, before a subclass's own fields are set,
        // so its range methods must not rely on them. valueScale and levelScale are the same
        // object.
        valueScale = levelScale = levelRange();
        detailScale = panRange();
        lowScale = lowcutRange();
        highScale = frequencyRange();
    }

    /** The choice under a key, or null. */
    public ValueScaling get(String key) {
        return slopes.get(key);
    }

    public abstract ValueScaling thresholdRange();

    public abstract ValueScaling ratioRange();

    public abstract ValueScaling delayRange();

    public abstract ValueScaling attackRange();

    public abstract ValueScaling releaseRange();

    public abstract ValueScaling panRange();

    public abstract ValueScaling kneeRange();

    public abstract ValueScaling makeupRange();

    public abstract ValueScaling gateThresholdRange();

    public abstract ValueScaling gateDepthRange();

    public abstract ValueScaling gateAttackRange();

    public abstract ValueScaling gateHoldRange();

    public abstract ValueScaling gateReleaseRange();

    public abstract ValueScaling sendRange();

    public abstract ValueScaling returnRange();

    public abstract ValueScaling mixRange();

    public abstract ValueScaling widthRange();

    public abstract ValueScaling feedbackRange();

    public abstract ValueScaling modulationRange();

    public abstract ValueScaling levelRange();

    public abstract ValueScaling lowcutRange();

    public abstract ValueScaling frequencyRange();

    public abstract ValueScaling gainRange();

    public abstract ValueScaling qRange();

    public abstract ValueScaling trimRange();
}
