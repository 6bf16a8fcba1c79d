package blob.metering;

/**
 * Where a console's meters come from.
 */
public class MeterFeed {
}
