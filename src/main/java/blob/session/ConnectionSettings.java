package blob.session;

import java.util.HashMap;
import java.util.Map;

/**
 * How a console was connected: its console model id, the protocol and the protocol's options.
 */
public class ConnectionSettings {
    public int consoleId;
    public String protocol;
    /**
     * Final and created here, so options is never null; callers fill it in place.
     */
    public final Map<String, Object> options = new HashMap<>();
}
