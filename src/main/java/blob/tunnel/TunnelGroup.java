package blob.tunnel;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The connections of one tunnel listener, as the tunnel table lists them.
 */
public class TunnelGroup {
    /**
     * Copy-on-write, so the table can list entries while accept and stream threads add and remove
     * them.
     */
    public final List<Entry> entries = new CopyOnWriteArrayList<>();

    /** What a listener takes: its protocol and local port. */
    public static class Binding {
        public final String protocol;
        public final int port;

        public Binding(String protocol, int port) {
            this.protocol = protocol;
            this.port = port;
        }
    }

    /**
     * A connection: its id, the listener's binding, the local client, the port of a data channel's
     * own listener (0 for none) and where the agent connected it to.
     */
    public static class Entry {
        /**
         * Set from the manager's counter; the agent's commands refer to the connection by it.
         */
        public int id;
        public Binding binding;
        public String clientHost;
        public int listenPort;
        /**
         * Null and 0 until the agent answers the open command.
         */
        public String remoteHost;
        public int remotePort;
    }
}
