package blob.eq;

import blob.channel.ChannelStrip;
import blob.nb.ParamOwner;
import blob.nj.DeviceContext;

/**
 * The EQ of a channel strip: its owner's parameters and its first slot.
 */
public class EqModule extends ChannelStrip {
    public EqModule(ParamOwner owner, int slotBase) {
        super(owner, slotBase);
    }

    /**
     * Builds the same module as the owner-and-slot form.
     */
    public EqModule(ParamOwner owner, boolean flag, DeviceContext.Ranges ranges, int slotBase) {
        this(owner, slotBase);
    }

    /**
     * Builds the same module as the owner-and-slot form.
     */
    public EqModule(ParamOwner owner, boolean flag, boolean other, int slotBase) {
        this(owner, slotBase);
    }
}
