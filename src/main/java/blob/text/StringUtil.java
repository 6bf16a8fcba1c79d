package blob.text;

/**
 * Text helpers.
 */
public final class StringUtil {
    private StringUtil() {
    }

    /** The text without its control characters (such as the zero bytes of a fixed-length field). */
    public static String clean(String text) {
        // \p{Cntrl} matches ASCII 0 to 31 and 127.
        return text.replaceAll("\\p{Cntrl}", "");
    }

    /** The text made the given length with the pad character, at its end or start. */
    public static String pad(String text, int length, char pad, boolean atEnd) {
        StringBuilder padding = new StringBuilder();
        // Never truncates: a text already at or over the length comes back unchanged. "7", 3, '0',
        // false gives "007".
        while (text.length() + padding.length() < length) {
            padding.append(pad);
        }
        return atEnd ? text + padding : padding + text;
    }
}
