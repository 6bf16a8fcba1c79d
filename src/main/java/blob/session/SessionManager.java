package blob.session;

import blob.mixer.MixerClient;
import blob.tunnel.TunnelManager;

/**
 * The sessions that run beside the console session over one agent link: the remote-mix tunnels.
 * They take the packets that belong to them; every other packet goes on to the client's listener.
 */
public class SessionManager extends TunnelManager {
    /**
     * All packet handling is in TunnelManager; this class only binds it to the client.
     */
    public SessionManager(MixerClient client) {
        super(client);
    }
}
