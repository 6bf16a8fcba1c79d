package blob.labels;

import blob.groups.ChannelGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * Composes the labels of a console's processing nodes ("Insert 1, Input Channel 3 -
 * Intermediate") and finds the nodes by them. A console model enters the nodes it knows; a label
 * it has not entered stands for the node itself.
 */
public class LabelBuilder {
    public final Map<String, Object> nodes = new HashMap<>();

    /** The label of a node: the prefix, the name with the 1-based number, and the suffix. */
    public static String compose(String prefix, String name, int index, String suffix) {
        // Example: "Insert 1, ", "Input Channel ", index 2 and " - Intermediate" give "Insert 1,
        // Input Channel 3 - Intermediate".
        return prefix + name + (index + 1) + suffix;
    }

    /** The label of a node of a channel in the group. */
    public String composeFor(String prefix, ChannelGroup group, int index, String suffix) {
        // The space after the group name separates it from the number.
        return compose(prefix, group.name + " ", index, suffix);
    }

    /** The node of a label, found for the channel or slot of the given index. */
    public Object lookup(String label, int index) {
        // The node depends on the label alone. An unknown label returns itself.
        return nodes.getOrDefault(label, label);
    }
}
