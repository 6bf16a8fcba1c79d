package blob.dynamics;

import blob.channel.ChannelStrip;
import blob.nb.ParamOwner;

/**
 * The level stage of a channel strip: its owner's parameters, its first slot and its meter state.
 */
public class LevelModule extends ChannelStrip {
    /**
     * Passes the owner and first slot on to the strip unchanged.
     */
    public LevelModule(ParamOwner owner, int slotBase) {
        super(owner, slotBase);
    }
}
