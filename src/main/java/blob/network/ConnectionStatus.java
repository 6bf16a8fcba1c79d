package blob.network;

import blob.state.ConnectionState;
import blob.state.StateDetails;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The status of a connection: its state and phase, a message, its flags (such as "noRecon",
 * "hbTimeout", "canReconnect") and its numbers (such as "prg", the progress in percent).
 */
public class ConnectionStatus extends StateDetails {
    public final ConnectionPhase phase;
    public final String message;
    public final Set<String> flags = new HashSet<>();
    public final Map<String, Integer> numbers = new HashMap<>();

    public ConnectionStatus(ConnectionState state, ConnectionPhase phase, String message) {
        // state is the field inherited from StateDetails.
        this.state = state;
        this.phase = phase;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public boolean hasFlag(String flag) {
        return flags.contains(flag);
    }

    /** The number under the name; 0 if there is none. */
    public int getNumber(String name) {
        // A missing "prg" thus reads as 0 percent.
        return numbers.getOrDefault(name, 0);
    }
}
