package blob.grid;

import blob.options.SlopeOption;

/**
 * A tap point of a send or processor as an option, named by its code.
 */
public class TapOption extends SlopeOption {
    /**
     * Indexed by tap code, from 0 for Input up to 5 for Post Fader.
     */
    private static final String[] NAMES = {"Input", "Pre EQ", "Post EQ", "Post Dynamics", "Pre Fader", "Post Fader"};

    public TapOption(String label, int code, int index) {
        super(label, code, index);
    }

    public static TapOption of(int code, int index) {
        // Codes outside 0 to 5 get a generic name, e.g. code 7 gives "Tap 7".
        return new TapOption(code >= 0 && code < NAMES.length ? NAMES[code] : "Tap " + code, code, index);
    }
}
