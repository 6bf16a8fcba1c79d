package blob.ultranet;

/**
 * The channels of the Ultranet link, which carries sixteen.
 */
public final class UltranetChannels {
    private UltranetChannels() {
    }

    public static String[] names() {
        String[] names = new String[16];
        for (int i = 0; i < names.length; i++) {
            names[i] = "Ultranet " + (i + 1);
        }
        return names;
    }
}
