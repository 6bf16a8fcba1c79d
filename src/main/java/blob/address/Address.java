package blob.address;

/**
 * An address of a console port or channel: its numbers, the first first.
 */
public class Address {
    public final int[] parts;

    public Address(int... parts) {
        // The array is kept as given, not copied, so changes to it show in the address.
        this.parts = parts;
    }
}
