package blob.meters;

import blob.bb.ParamHandle;

import java.util.ArrayList;
import java.util.List;

/**
 * The meters of a processor: each is shown while its switch is on, from its starting level.
 */
public class MeterGroup {
    public static final class Meter {
        public final ParamHandle<Boolean> on;
        /**
         * The level can change, but the switch handle stays fixed for the meter's whole life.
         */
        public float level;

        Meter(ParamHandle<Boolean> on, float level) {
            this.on = on;
            this.level = level;
        }
    }

    public final List<Meter> meters = new ArrayList<>();

    public void add(ParamHandle<Boolean> on, float level) {
        // Meters keep the order in which they are added.
        meters.add(new Meter(on, level));
    }
}
