package blob.inserts;

import blob.channels.Channel;
import blob.xq.BandSet;

/**
 * A processor inserted on a channel: its parameters and parts, as a group.
 */
public abstract class InsertModel extends BandSet {
    public final Channel channel;

    /**
     * The channel this processor is inserted on, fixed for the model's life.
     */
    protected InsertModel(Channel channel) {
        this.channel = channel;
    }
}
