package blob.format;

import java.text.DateFormat;

/**
 * The date format that texts shown to the user use.
 */
public final class DateFormats {
    private DateFormats() {
    }

    public static DateFormat getDefault() {
        // The JVM's default locale and style, a new instance each call, since DateFormat is not
        // thread-safe.
        return DateFormat.getDateInstance();
    }
}
