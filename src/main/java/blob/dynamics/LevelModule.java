package blob.dynamics;

import blob.dd.SharedState;
import blob.ee.DbScale;
import blob.nb.ParamOwner;
import blob.xq.BandSet;

/**
 * The level stage of a channel strip: its owner's parameters, its first slot and its meter state.
 */
public class LevelModule extends BandSet {
    public final ParamOwner owner;
    public final int slotBase;
    public final SharedState state;

    public LevelModule(ParamOwner owner, int slotBase) {
        this.owner = owner;
        this.slotBase = slotBase;
        this.state = owner.attach(this, createDbScale());
    }

    /** The scale of the meter state; null keeps the state's own. */
    public DbScale createDbScale() {
        return null;
    }
}
