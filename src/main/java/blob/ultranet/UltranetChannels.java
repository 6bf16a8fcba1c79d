package blob.ultranet;

import blob.outrouting.OutputRouting;

/**
 * The channels of the Ultranet link, which carries sixteen.
 */
public final class UltranetChannels {
    private static final String[] NAMES = OutputRouting.names("Ultranet", 16);

    private UltranetChannels() {
    }

    public static String[] names() {
        // The same array on every call; a caller must not change it.
        return NAMES;
    }
}
