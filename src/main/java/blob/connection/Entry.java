/*
 * Pairs a screen key with a ScreenState; the key is matched against open screens and other
 * entries.
 */
package blob.connection;

import blob.screenstate.ScreenState;

public final class Entry {
    public final String key;
    public final ScreenState state;

    public Entry(String key, ScreenState state) {
        this.key = key;
        this.state = state;
    }
}
