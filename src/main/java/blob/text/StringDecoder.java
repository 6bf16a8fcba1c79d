package blob.text;

/**
 * The program's hidden texts pass through here; this build keeps them as they are written.
 */
public final class StringDecoder {
    private StringDecoder() {
    }

    public static String decode(String text, int shift) {
        return text;
    }
}
