package blob.formats;

import blob.format.Format;

/**
 * The format most device types write their values in.
 */
public class StandardFormat extends Format {
}
