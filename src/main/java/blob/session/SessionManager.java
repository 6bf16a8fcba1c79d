package blob.session;

import blob.mixer.MixerClient;
import blob.packet.Packet;

/**
 * The sessions that run beside the console session over one agent link, such as the remote-mix
 * tunnels. It takes the packets that belong to them; none is open on a plain console link, so
 * every packet goes on to the client's listener.
 */
public class SessionManager {
    public final MixerClient client;

    public SessionManager(MixerClient client) {
        this.client = client;
    }

    /** Returns true when a session took the packet. */
    public boolean handlePacket(Packet packet) {
        return false;
    }

    public void shutdown() {
    }
}
