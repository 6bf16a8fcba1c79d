package blob.yamaha;

import blob.config.Config;
import blob.connect.ConnectionException;
import blob.link.ConnectRequest;
import blob.port.PortConnection;
import blob.routing.ChannelPathMapper;
import blob.runtime.Context;
import blob.session.ConnectionSettings;
import blob.session.Session;

/**
 * Connects to a DM7-family console: its connection's link selects the port asked for on the host
 * of the "consoleAddress" setting (host:port). The console's model variant and name are the ones it was
 * found with (the settings' options "variant" and "name"), else variant 0 and its address; the
 * compact model (variant 1) addresses its parameters in the alternate mixer's vocabulary, the
 * others in the mixer's.
 */
public final class Dm7Link extends Session {
    private final ConnectionSettings settings;
    private Dm7Connection connection;

    public Dm7Link(Context context, ConnectionSettings settings) {
        super(context);
        this.settings = settings;
    }

    @Override public void onStart() {
    }

    @Override public void processRequest(ConnectRequest request) {
        // Gives only the fallback name here; the port comes from the request.
        String address = Config.get("consoleAddress", "127.0.0.1:50000");
        // The option must be an Integer, or the cast throws.
        int variant = (Integer) settings.options.getOrDefault("variant", 0);
        Dm7Connection opened = new Dm7Connection(variant == 1 ? ChannelPathMapper.forAlternateMixer() : ChannelPathMapper.forMixer());
        try {
            // On failure the session fails and connection keeps its old value, so flush never
            // closes a link that did not open.
            opened.link.select(request.port);
        } catch (ConnectionException e) {
            fail(e.getMessage());
            return;
        }
        // A later request replaces it, and flush closes only the latest one.
        connection = opened;
        connect(new PortConnection(variant, "", (String) settings.options.getOrDefault("name", address), request, connection));
    }

    @Override public void onStop() {
    }

    @Override public void onPause() {
    }

    @Override public int getStatus(String error) {
        return 0;
    }

    @Override public void flush() {
        if (connection != null) {
            connection.close();
        }
    }
}
