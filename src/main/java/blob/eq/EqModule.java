package blob.eq;

import blob.nb.ParamOwner;
import blob.nj.DeviceContext;
import blob.xq.BandSet;

/**
 * The EQ of a channel strip: its owner's parameters and its first slot.
 */
public class EqModule extends BandSet {
    public final ParamOwner owner;
    public final int slotBase;

    public EqModule(ParamOwner owner, int slotBase) {
        this.owner = owner;
        this.slotBase = slotBase;
        owner.attach(this, null);
    }

    public EqModule(ParamOwner owner, boolean flag, DeviceContext.Ranges ranges, int slotBase) {
        this(owner, slotBase);
    }

    public EqModule(ParamOwner owner, boolean flag, boolean other, int slotBase) {
        this(owner, slotBase);
    }
}
