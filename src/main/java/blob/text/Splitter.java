package blob.text;

import java.util.Arrays;
import java.util.regex.Pattern;

/**
 * Splits texts into their parts.
 */
public final class Splitter {
    private Splitter() {
    }

    /** The numbers at the start of the text's parts, up to the first part that is no number. */
    public static int[] splitInts(String text, char separator) {
        // Pattern.quote makes '.' or '|' split literally. split drops trailing empty parts.
        String[] parts = text.split(Pattern.quote(String.valueOf(separator)));
        int[] numbers = new int[parts.length];
        int count = 0;
        try {
            for (String part : parts) {
                // "1, 2,x,4" with ',' gives [1, 2]. An empty text gives an empty array.
                numbers[count] = Integer.parseInt(part.trim());
                count++;
            }
        } catch (NumberFormatException e) {
            // The numbers end here.
        }
        return Arrays.copyOf(numbers, count);
    }
}
