package blob.ba;

import java.util.Locale;

/**
 * Number and frequency texts for parameter values.
 */
public final class ValueFormat {
    private ValueFormat() {
    }

    /** The value with the given digits after the point; signed puts a plus before positive values. */
    public static String number(float value, int digits, boolean signed) {
        // Negative digits count as 0.
        String text = String.format(Locale.ROOT, "%." + Math.max(digits, 0) + "f", value);
        // Drops the sign of a value that rounds to zero: -0.004 with 2 digits gives "0.00", not
        // "-0.00".
        if (text.startsWith("-") && Float.parseFloat(text) == 0) {
            text = text.substring(1);
        }
        // A plus only for values not zero after rounding, so 0.004 signed gives "0.00".
        return signed && !text.startsWith("-") && Float.parseFloat(text) != 0 ? "+" + text : text;
    }

    /** The shortest text of the value with up to two digits after the point. */
    public static String compact(float value) {
        String text = number(value, 2, false);
        if (text.contains(".")) {
            // Trailing zeros and then a bare point go: 1.50 gives "1.5", and 2.00 gives "2".
            text = text.replaceAll("0+$", "").replaceAll("\\.$", "");
        }
        return text;
    }

    /** A frequency in Hz below 1 kHz, else in kHz. */
    public static String formatFrequency(float hz) {
        // Below 100 Hz there is one decimal: 50 gives "50 Hz" and 63.5 gives "63.5 Hz". 1500 gives
        // "1.5 kHz", and 999.6 rounds to "1000 Hz".
        return hz < 1000 ? number(hz, hz < 100 ? 1 : 0, false).replaceAll("\\.0$", "") + " Hz"
                : compact(hz / 1000) + " kHz";
    }
}
