package blob.session;

import blob.connection.Changes;
import blob.link.ConnectRequest;
import blob.port.PortConnection;
import blob.runtime.Context;

/**
 * A session with a console: a request connects it to a console port, or fails with the reason.
 * Its connector runs the connection, and its changes hold the screen states kept across a
 * reconnect.
 */
public abstract class Session {
    protected final Context context;
    public Connector connector;
    public final Changes changes = new Changes();
    /** The port the last request connected to, or null. */
    public volatile PortConnection port;
    /** Why the last request failed, or null. */
    public volatile String failure;

    protected Session(Context context) {
        this.context = context;
    }

    public abstract void onStart();

    public abstract void processRequest(ConnectRequest request);

    public abstract void onStop();

    public abstract void onPause();

    public abstract int getStatus(String error);

    /** Closes the link. */
    public abstract void flush();

    protected void fail(String reason) {
        // The port is cleared, so the connector sees no connection and reads failure instead.
        port = null;
        failure = reason;
    }

    protected void connect(PortConnection port) {
        // failure is cleared before the port is set, so a set port is never paired with an old
        // failure.
        failure = null;
        this.port = port;
    }
}
