package blob.config;

import java.util.Map;
import java.util.TreeMap;

/**
 * The program's settings. Each is read under its key from the Java system properties
 * ({@code -Dkey=value} at start), else it has the default its caller gives; every setting read is
 * kept with its value for the settings screen.
 */
public final class Config {
    public static final Map<String, String> settings = new TreeMap<>();

    public static synchronized String get(String key, String defaultValue) {
        // A system property wins over the caller's default.
        String value = System.getProperty(key, defaultValue);
        // The default is recorded too, so the screen shows each setting as it is in effect.
        settings.put(key, value);
        return value;
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        // Any text other than "true", in any case, reads as false.
        return Boolean.parseBoolean(get(key, String.valueOf(defaultValue)));
    }
}
