/*
 * Adds string lookups to ChannelBase: channel names by id or by type and number, send names, and a
 * signal relation path.
 */
package blob.channel;

import blob.core.ChannelBase;

public interface ChannelSource extends ChannelBase {

    String channelName(int id);

    String channelAt(int type, int num);

    String sendName(int type, int num);

    String getSignalRelationPath();
}
