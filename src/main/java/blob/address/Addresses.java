package blob.address;

/**
 * Console parameter addresses.
 */
public final class Addresses {
    private Addresses() {
    }

    /** The address in the text: at most the given count of numbers in the radix, split at dots. */
    public static Address parse(String text, int count, int radix) {
        // Past the count, the dots stay in the last number, which then fails to parse. For
        // example, ("1.2.3", 2, 10) splits into "1" and "2.3".
        String[] numbers = text.trim().split("\\.", count);
        int[] parts = new int[numbers.length];
        for (int i = 0; i < parts.length; i++) {
            parts[i] = Integer.parseInt(numbers[i], radix);
        }
        return new Address(parts);
    }

    public static Address of(int first, int second) {
        return new Address(first, second);
    }

    /** The address of a parameter under a node: the node's address, then the section and group. */
    public static String compose(int section, int group, String node) {
        // Node first, then section, then group: compose(3, 4, "/ch/1") gives "/ch/1/3/4".
        return node + "/" + section + "/" + group;
    }
}
