package blob.link;

/**
 * A request to connect to a console port.
 */
public class ConnectRequest {
    public final int port;

    /**
     * The port is kept as given, with no range check.
     */
    public ConnectRequest(int port) {
        this.port = port;
    }
}
