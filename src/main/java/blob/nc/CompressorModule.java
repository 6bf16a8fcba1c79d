package blob.nc;

import blob.channel.ChannelStrip;
import blob.nb.ParamOwner;

/**
 * The compressor of a channel strip: its owner's parameters, its first slot and its meter state.
 */
public class CompressorModule extends ChannelStrip {
    /**
     * Passes the compressor's first slot on to ChannelStrip.
     */
    public CompressorModule(ParamOwner owner, int slotBase) {
        super(owner, slotBase);
    }

    /**
     * For a compressor with no first slot to pass.
     */
    public CompressorModule(ParamOwner owner) {
        super(owner);
    }
}
