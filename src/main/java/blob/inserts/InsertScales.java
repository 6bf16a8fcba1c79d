package blob.inserts;

import blob.params.BaseParams;
import blob.scaling.ValueScaling;
import blob.value.ValueSet;

/**
 * The scales of a console's dynamics, taken from its scaling table: the gate's (attack, release,
 * threshold, range) and the compressor's, and the others by key (null for a key the table lacks).
 */
public class InsertScales {
    public final ValueScaling attack, release, gain, threshold, range;
    public final ValueScaling compAttack, compRelease, compGain, compThreshold, compRatio;
    private final BaseParams table;

    public InsertScales(BaseParams table) {
        this.table = table;
        attack = table.gateAttack();
        release = table.gateRelease();
        // The compressor's gain scale, which compGain below shares as the very same object.
        gain = table.compGain();
        threshold = table.gateThreshold();
        range = table.gateRange();
        compAttack = table.compAttack();
        compRelease = table.compRelease();
        compGain = gain;
        compThreshold = table.compThreshold();
        compRatio = table.compRatio();
    }

    public ValueScaling get(String key) {
        return table.params.get(key);
    }

    /** The ratios of a leveler. */
    public static ValueScaling levelRatioScale() {
        // Builds a new set on each call, with four steps in this order.
        return new ValueSet("Ratio", "2:1", "4:1", "8:1", "Inf:1");
    }
}
