/*
 * Declares the path string of each parameter of one channel model, for a console-specific subclass
 * to implement. The channel passed in stays in a protected field, so a subclass can build every
 * path from it. Plain getters cover the strip's switches and levels. Indexed getters take a mute
 * group, DCA, input source or EQ band and sub-band. The send getters take the mix group, a channel
 * index and a send number.
 */
package blob.channelpaths;

import blob.groups.ChannelGroup;
import blob.model.ChannelModel;

/**
 * The paths of one channel's parameters on a console; null for a parameter the console's channel
 * does not have.
 */
public abstract class ChannelPaths {
    /**
     * Final and set once by the constructor, so each instance answers for exactly one channel.
     */
    protected final ChannelModel<?> channel;

    protected ChannelPaths(ChannelModel<?> channel) {
        this.channel = channel;
    }

    public abstract String getLabelNamePath();

    public abstract String getLabelColorPath();

    public abstract String getInputPhasePath();

    public abstract String getFaderLevelPath();

    public abstract String getFaderOnPath();

    /**
     * The number chooses which of the channel's mute-group assignments the path addresses; the DCA
     * and input-source getters below work the same way.
     */
    public abstract String getMuteGroupAssignPath(int muteGroup);

    public abstract String getDcaAssignPath(int dca);

    public abstract String getInsertOnPath();

    public abstract String getDelayOnPath();

    public abstract String getDirectOutOnPath();

    public abstract String getDirectOutLevelPath();

    public abstract String getDirectOutPointPath();

    public abstract String getGateOnPath();

    public abstract String getGateThresholdPath();

    public abstract String getGateRangePath();

    public abstract String getCompOnPath();

    public abstract String getCompThresholdPath();

    public abstract String getCompRatioPath();

    public abstract String getCompAttackPath();

    public abstract String getCompReleasePath();

    public abstract String getCompGainPath();

    public abstract String getCompKneePath();

    public abstract String getDelayTimePath();

    public abstract String getCueOnPath();

    public abstract String getStereoPanPath();

    public abstract String getStereoLinkPath();

    public abstract String getInputGainPath();

    public abstract String getPhantomPowerPath();

    public abstract String getInputSourcePath(int source);

    public abstract String getDigitalGainPath();

    /**
     * A band and a sub-band together pick one path, so a band split into parts yields a separate
     * path for each part.
     */
    public abstract String getBandTypePath(int band, int subBand);

    public abstract String getBandOnPath(int band, int subBand);

    public abstract String getBandWidthPath(int band, int subBand);

    public abstract String getEqOnPath(int band);

    public abstract String getBandSlopePath(int band, int subBand);

    public abstract String getEqTypePath();

    public abstract String getEqFlatPath();

    public abstract String getEmptyPath();

    /**
     * Levels, switches and pre settings of sends depend on the mix group, the channel index and
     * the send number.
     */
    public abstract String getLevelPath(ChannelGroup mixType, int ch, int send);

    public abstract String getOnPath(ChannelGroup mixType, int ch, int send);

    /**
     * Pan takes no send number, so one path covers the channel's pan toward the whole mix group.
     */
    public abstract String getPanPath(ChannelGroup mixType, int ch);

    public abstract String getPrePath(ChannelGroup mixType, int ch, int send);
}
