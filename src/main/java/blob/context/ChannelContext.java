package blob.context;

import blob.channels.Channel;
import blob.console.Console;
import blob.engine.EngineContext;

/**
 * The build context of a channel's node, with the channel and the console (the mixer) by name.
 */
public class ChannelContext<M extends Console> extends EngineContext {
    public final Channel channel;
    public final M mixer;

    public ChannelContext(M mixer, Channel channel) {
        // The base gets the same console and channel; these fields keep them with their exact
        // types.
        super(mixer, channel);
        this.channel = channel;
        this.mixer = mixer;
    }
}
