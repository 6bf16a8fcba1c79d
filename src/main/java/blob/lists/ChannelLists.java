package blob.lists;

import blob.groups.ChannelGroup;
import blob.groups.ChannelGroups;
import blob.model.ChannelModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A console's channels, listed by their group.
 */
public class ChannelLists<T extends ChannelModel<?>> {
    public final ChannelGroups groups;
    private final Map<ChannelGroup, List<T>> lists = new HashMap<>();

    public ChannelLists(ChannelGroups groups) {
        this.groups = groups;
    }

    public void add(T channel) {
        // A group's list is made with its first channel, so channels keep the order they were
        // added in.
        lists.computeIfAbsent(channel.group, g -> new ArrayList<>()).add(channel);
    }

    /** The group's channels in order; none for a group without channels. */
    public List<T> channelsOf(ChannelGroup group) {
        // A group without channels gets a new empty list on each call; adding to that list stores
        // nothing here.
        return lists.getOrDefault(group, new ArrayList<>());
    }
}
