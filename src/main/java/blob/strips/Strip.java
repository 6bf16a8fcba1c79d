package blob.strips;

import blob.meters.MeterValue;

/**
 * A fader strip of the console, with the meters of its two sends and two buses.
 */
public class Strip implements StripItem {
    /**
     * The index among all strips of the bank, not within a section.
     */
    public final int index;
    public final MeterValue[] sends, buses;

    public Strip(int index, String name) {
        this.index = index;
        // Meter names build on the strip name, e.g. "Section 1 Strip 2 Send 1".
        sends = new MeterValue[] {new MeterValue(name + " Send 1"), new MeterValue(name + " Send 2")};
        buses = new MeterValue[] {new MeterValue(name + " Bus 1"), new MeterValue(name + " Bus 2")};
    }

    @Override public int getIndex() {
        return index;
    }
}
