package blob.nc;

import blob.channel.ChannelStrip;
import blob.nb.ParamOwner;

/**
 * The gate of a channel strip: its owner's parameters and its meter state.
 */
public class GateModule extends ChannelStrip {
    /**
     * A gate takes its owner's parameters only, with no first slot.
     */
    public GateModule(ParamOwner owner) {
        super(owner);
    }
}
