package blob.address;

/**
 * Console parameter addresses.
 */
public final class Addresses {
    private Addresses() {
    }

    /** The address of a parameter under a node: the node's address, then the section and group. */
    public static String compose(int section, int group, String node) {
        return node + "/" + section + "/" + group;
    }
}
