package blob.port;

import blob.connection.Connection;
import blob.link.ConnectRequest;

/**
 * A console port a session connected to: the model variant the console reported, its password,
 * its name, the request that reached it and the connection to it.
 */
public class PortConnection {
    public final int variant;
    public final String password;
    public final String name;
    public final ConnectRequest request;
    public final Connection<?, ?> connection;

    /**
     * Every field is final and set only here, so a connection's variant, name and password stay as
     * first given.
     */
    public PortConnection(int variant, String password, String name, ConnectRequest request, Connection<?, ?> connection) {
        this.variant = variant;
        this.password = password;
        this.name = name;
        this.request = request;
        this.connection = connection;
    }
}
