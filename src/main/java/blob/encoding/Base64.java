package blob.encoding;

/**
 * Base64 text with flags: URL_SAFE uses the URL alphabet, NO_PADDING leaves out the trailing
 * '='. Lines are never wrapped, and decoding takes text with or without padding.
 */
public final class Base64 {
    public static final int NO_PADDING = 1;
    /**
     * The encoders used never insert line breaks, so this flag changes nothing.
     */
    public static final int NO_WRAP = 2;
    public static final int URL_SAFE = 8;

    private Base64() {
    }

    public static String encodeToString(byte[] bytes, int flags) {
        // Only URL_SAFE and NO_PADDING are read; other bits are ignored.
        java.util.Base64.Encoder encoder = (flags & URL_SAFE) != 0 ? java.util.Base64.getUrlEncoder() : java.util.Base64.getEncoder();
        return ((flags & NO_PADDING) != 0 ? encoder.withoutPadding() : encoder).encodeToString(bytes);
    }

    public static byte[] decode(String text, int flags) {
        // Only URL_SAFE is read here; the JDK decoders accept missing padding and throw
        // IllegalArgumentException on characters outside the alphabet.
        return ((flags & URL_SAFE) != 0 ? java.util.Base64.getUrlDecoder() : java.util.Base64.getDecoder()).decode(text);
    }
}
