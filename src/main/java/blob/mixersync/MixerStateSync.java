package blob.mixersync;

import blob.device.StateSync;
import blob.runtime.Context;

/**
 * The state sync of a mixer model, in the context it runs in.
 */
public class MixerStateSync extends StateSync {
    /**
     * The context this sync runs in, fixed when it is built.
     */
    public final Context context;

    public MixerStateSync(Context context) {
        this.context = context;
    }
}
