package blob.core;

/**
 * What a source of channel names is.
 */
public interface ChannelBase {
}
