/*
 * Reads a URI's raw query into a map of decoded names and values, and appends a map's entries to a
 * URL as an encoded query string.
 */
package blob.net;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Query strings: read from a URI, and added to a URL.
 */
public final class UrlUtils {
    private UrlUtils() {
    }

    public static Map<String, String> parseQuery(URI uri) {
        Map<String, String> query = new HashMap<>();
        if (uri.getRawQuery() != null) {
            for (String pair : uri.getRawQuery().split("&")) {
                // The limit of 2 keeps any later '=' in the value, so "k=a=b" gives k to "a=b"; a
                // pair without '=' maps to "", and a repeated name keeps its last value.
                String[] parts = pair.split("=", 2);
                query.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                        parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
            }
        }
        return query;
    }

    public static String buildUrl(String url, Map<String, String> params) throws UnsupportedEncodingException {
        StringBuilder result = new StringBuilder(url);
        // The first entry starts with '&' when the URL already has a query, else with '?'; each
        // later entry uses '&'.
        char separator = url.contains("?") ? '&' : '?';
        for (Map.Entry<String, String> param : params.entrySet()) {
            result.append(separator).append(URLEncoder.encode(param.getKey(), "UTF-8"))
                    .append('=').append(URLEncoder.encode(param.getValue(), "UTF-8"));
            separator = '&';
        }
        return result.toString();
    }
}
