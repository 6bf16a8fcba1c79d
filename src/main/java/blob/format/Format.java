package blob.format;

/**
 * How a device type writes its values.
 */
public class Format {
}
