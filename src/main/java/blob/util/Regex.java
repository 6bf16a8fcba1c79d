package blob.util;

import java.util.regex.Pattern;

/**
 * Regular-expression replacement in which ^ and $ match at every line, so a rule rewrites each
 * line of a multi-line source.
 */
public final class Regex {
    public static String replace(String regex, String replacement, String input) {
        // Compiled on every call. In the replacement, $ and \ follow Matcher rules ($1 is group
        // 1).
        return Pattern.compile(regex, Pattern.MULTILINE).matcher(input).replaceAll(replacement);
    }
}
