package blob.channel;

import blob.dd.SharedState;
import blob.ee.DbScale;
import blob.nb.ParamOwner;
import blob.xq.BandSet;

/**
 * A stage of a channel strip: its owner's parameters, its first slot and its meter state.
 */
public class ChannelStrip extends BandSet {
    public final ParamOwner owner;
    public final int slotBase;
    public final SharedState state;

    public ChannelStrip(ParamOwner owner, int slotBase) {
        this.owner = owner;
        this.slotBase = slotBase;
        // attach runs inside the constructor, so a subclass's createScale runs before that
        // subclass's own fields are set.
        this.state = owner.attach(this, createScale());
    }

    public ChannelStrip(ParamOwner owner) {
        this(owner, 0);
    }

    /** The scale of the meter state; null keeps the state's own. */
    public DbScale createScale() {
        return createDbScale();
    }

    public DbScale createDbScale() {
        // Null here keeps the state's own scale unless a subclass overrides this.
        return null;
    }
}
