package blob.options;

/**
 * A connection option that a device type offers.
 *
 * @param <T> the option's value
 */
public class Option<T> {
}
