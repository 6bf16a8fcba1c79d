package blob.dd;

import blob.ee.DbScale;

/**
 * A meter or curve state that a console shares with a processing block, with the scale that turns
 * its values into decibels.
 */
public class SharedState {
    /**
     * There is no constructor, so this starts null until the owner assigns it.
     */
    public DbScale scale;
}
