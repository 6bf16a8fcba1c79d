package blob.session;

import java.util.HashMap;
import java.util.Map;

/**
 * What a connection to a console is made with: the console's id, the protocol and its options.
 */
public class ConnectionSettings {
    public int consoleId;
    public String protocol;
    public final Map<String, Object> options = new HashMap<>();
}
