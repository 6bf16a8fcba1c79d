package blob.mixer;

import blob.options.SlopeOption;
import blob.sections.TypeOption;

/**
 * The filter types a console's EQ bands offer, as options.
 */
public final class FilterTypes {
    private FilterTypes() {
    }

    public static SlopeOption option(int code, int index) {
        // The code and index are passed on to TypeOption as they are.
        return TypeOption.of(code, index);
    }
}
