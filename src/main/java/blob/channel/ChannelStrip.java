package blob.channel;

import blob.dd.SharedState;
import blob.ee.DbScale;
import blob.nb.ParamOwner;
import blob.xq.BandSet;

/**
 * The first stage of a channel strip: its owner's parameters and its meter state.
 */
public class ChannelStrip extends BandSet {
    public final ParamOwner owner;
    public final SharedState state;

    public ChannelStrip(ParamOwner owner) {
        this.owner = owner;
        this.state = owner.attach(this, createScale());
    }

    /** The scale of the meter state; null keeps the state's own. */
    public DbScale createScale() {
        return null;
    }
}
