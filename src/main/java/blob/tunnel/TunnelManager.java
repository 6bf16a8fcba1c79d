package blob.tunnel;

import blob.mixer.MixerClient;
import blob.packet.CommandPacket;
import blob.packet.KeyValuePacket;
import blob.packet.Packet;
import blob.packet.PacketContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The tunnels over an agent link: their listeners (endpoints), and the connections through them,
 * carried as "tunnel" commands: mode 0 opens connection index (argument: the console port, 0 for
 * the agent's own; the agent answers with the host and port it connected to), mode 1 carries its
 * bytes either way, mode 2 ends it either way.
 */
public class TunnelManager {
    static final String METHOD = "tunnel";
    public final MixerClient client;
    public final List<TunnelServer> endpoints = new CopyOnWriteArrayList<>();
    /**
     * Only streams registered here get the agent's commands. An id is removed at most once.
     */
    private final Map<Integer, TunnelServer.Stream> streams = new ConcurrentHashMap<>();
    /**
     * Ids start at 1.
     */
    private final AtomicInteger ids = new AtomicInteger();

    public TunnelManager(MixerClient client) {
        this.client = client;
    }

    public int nextId() {
        return ids.incrementAndGet();
    }

    void open(TunnelServer.Stream stream, int port) {
        // Registered before the open command goes out, so the agent's answer finds the stream.
        streams.put(stream.id, stream);
        command(0, stream.id, port);
    }

    void send(int id, byte[] bytes) {
        command(1, id, bytes);
    }

    void close(int id) {
        // Removal is the guard: at most one mode-2 command goes out per id, however often close is
        // called.
        if (streams.remove(id) != null) {
            command(2, id, null);
        }
    }

    private void command(int mode, int id, Object argument) {
        CommandPacket packet = new CommandPacket(new PacketContext());
        packet.setMethod(METHOD);
        packet.mode = mode;
        packet.index = id;
        // Mode 2 passes null and so carries no argument.
        if (argument != null) {
            packet.args.add(new KeyValuePacket.TypedValue(argument));
        }
        client.send(packet);
    }

    /** Takes the tunnel commands of the agent; returns true when the packet was one. */
    public boolean handlePacket(Packet packet) {
        // False lets the caller hand other packets on.
        if (!(packet instanceof CommandPacket) || !METHOD.equals(((CommandPacket) packet).method.key)) {
            return false;
        }
        CommandPacket command = (CommandPacket) packet;
        TunnelServer.Stream stream = streams.get(command.index);
        // A command for an unknown id is still taken (true) and dropped.
        if (stream != null && command.mode == 0) {
            // The agent's answer to mode 0: host at argument 0, port at argument 1.
            stream.opened((String) command.args.get(0).value, (Integer) command.args.get(1).value);
        } else if (stream != null && command.mode == 1) {
            stream.received((byte[]) command.args.get(0).value);
        } else if (stream != null && command.mode == 2) {
            // Removed before the stream closes, so its close finds no entry and sends no mode 2
            // back to the agent.
            streams.remove(command.index);
            stream.close();
        }
        return true;
    }

    public List<TunnelGroup> getGroups() {
        // A copy; each TunnelServer is the TunnelGroup of its connections.
        return new ArrayList<>(endpoints);
    }

    /** Closes every listener and its connections. */
    public void shutdown() {
        for (TunnelServer endpoint : endpoints) {
            endpoint.close();
        }
        // Cleared only after every endpoint has been closed.
        endpoints.clear();
    }
}
