package blob.session;

import blob.config.Config;
import blob.config.DeviceConfig;
import blob.connection.Site;
import blob.device.DeviceType;
import blob.link.ConnectRequest;
import blob.mixermodel.MixerModel;
import blob.network.ConnectionListener;
import blob.network.ConnectionPhase;
import blob.network.ConnectionStatus;
import blob.network.StatusChange;
import blob.port.PortConnection;
import blob.runtime.Context;
import blob.sink.ValueSink;
import blob.state.ConnectionState;
import blob.tasks.Task;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Runs a session's connection to a console of a device type, and tells its listeners each status.
 * Connecting runs on a thread of its own: the session connects to the port and identifies the
 * console, the model of the console's variant is set up (once), the connection attached to it
 * and the console's state requested. When the console closes the link, the connection is closed
 * and reconnected: every three seconds while auto-reconnecting (the "autoReconnect" setting, on
 * by default), else when the user asks.
 */
public class Connector implements Site {
    public final Session session;
    public final Reconnector reconnector = new Reconnector();
    public final List<ConnectionListener> listeners = new CopyOnWriteArrayList<>();
    /** The console's model, once connected. */
    public volatile MixerModel<?> model;
    private final DeviceType type;
    private final Context context;
    /**
     * Starts IDLE. report replaces it under the listeners lock, so each change pairs the status
     * before it with the one after.
     */
    private ConnectionStatus status = new ConnectionStatus(ConnectionState.IDLE, ConnectionPhase.IDLE, "");
    private PortConnection port;
    /**
     * Volatile because disconnect sets it on the caller's thread while connect and retry tasks
     * read it on worker threads.
     */
    private volatile boolean closed;

    public Connector(DeviceType type, Session session, Context context) {
        this.type = type;
        this.session = session;
        this.context = context;
        // Registers this connector on the session, so a later connector for the same session
        // replaces it.
        session.connector = this;
    }

    /** Automatic and asked-for reconnects. */
    public class Reconnector {
        public boolean isAutoReconnecting() {
            // On by default: true while the setting is unset.
            return Config.getBoolean("autoReconnect", true);
        }

        public void reconnect() {
            // Runs on a worker. It makes one attempt with no delay and reports a failure.
            new Task(() -> retry(false)).start();
        }
    }

    public void connect(ConnectRequest request) {
        // Cleared before the task starts, so a connect after a disconnect can open again.
        closed = false;
        new Task(() -> {
            String failure = open(request, ConnectionState.CONNECTING);
            if (failure != null) {
                // A first connect is never retried: its failure is only reported, with the state
                // still CONNECTING.
                report(ConnectionState.CONNECTING, ConnectionPhase.CONNECTION_LOST, failure, 0);
            }
        }).start();
    }

    public void disconnect() {
        // Set before taking the lock, so an open already running drops its port, and a retry stops
        // at its next check.
        closed = true;
        synchronized (this) {
            // Null if no connection was ever made.
            if (port != null) {
                port.connection.onClose();
            }
            session.flush();
        }
        report(ConnectionState.IDLE, ConnectionPhase.IDLE, "", 0);
    }

    @Override public MixerModel<?> getModel() {
        return model;
    }

    @Override public ValueSink createSink() {
        // Only valid once connected, because model is first set in open.
        return model.protocol();
    }

    @Override public void onLost(String reason) {
        // After a disconnect the loss is expected, so it is neither reported nor retried.
        if (closed) {
            return;
        }
        synchronized (this) {
            // port is set here because a connection is attached only after port has been assigned.
            port.connection.onClose();
        }
        report(ConnectionState.RECONNECTING, ConnectionPhase.CONNECTION_LOST, reason, 0);
        if (reconnector.isAutoReconnecting()) {
            new Task(() -> retry(true)).start();
        }
    }

    /** Connects with the request; the reason it failed, or null. */
    private synchronized String open(ConnectRequest request, ConnectionState state) {
        report(state, ConnectionPhase.CONNECTING, "", 0);
        session.processRequest(request);
        PortConnection connected = session.port;
        if (connected == null || closed) {
            return session.failure;
        }
        port = connected;
        // The model is built once, from the first port's variant. Reconnects keep the same model.
        if (model == null) {
            MixerModel<?> made = type.createPorts(port.variant)[0].createHandler();
            made.setUp(context, new DeviceConfig());
            model = made;
        }
        // Progress is 0 while connecting, 50 while synchronizing and 100 once connected.
        report(state, ConnectionPhase.SYNCHRONIZING, port.name, 50);
        // The connection is attached before sendInit, so the console's replies reach this site.
        port.connection.attachTo(this);
        port.connection.getSink().sendInit(true);
        report(ConnectionState.CONNECTED, ConnectionPhase.CONNECTED, port.name, 100);
        return null;
    }

    /**
     * auto waits 3 s before each try and loops until it connects, is closed or is interrupted. A
     * manual retry tries once.
     */
    private void retry(boolean auto) {
        do {
            if (auto) {
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    return;
                }
            }
            if (closed) {
                return;
            }
            // The request comes from the last port's connection, so the same console is reached
            // again.
            String failure = open(port.connection.createRequest(), ConnectionState.RECONNECTING);
            if (failure == null) {
                return;
            }
            // Failed auto attempts are not reported one by one, so the status stays at the loss
            // reported by onLost.
            if (!auto) {
                report(ConnectionState.RECONNECTING, ConnectionPhase.CONNECTION_LOST, failure, 0);
            }
        } while (auto);
    }

    private void report(ConnectionState state, ConnectionPhase phase, String message, int progress) {
        StatusChange change;
        // The lock makes swapping the status and pairing it atomic across threads. Listeners are
        // called after the lock is released.
        synchronized (listeners) {
            ConnectionStatus next = new ConnectionStatus(state, phase, message);
            next.numbers.put("prg", progress);
            change = new StatusChange(status, next);
            status = next;
        }
        // CopyOnWriteArrayList lets listeners be added or removed while they are being notified.
        for (ConnectionListener listener : listeners) {
            listener.onStateChanged(change, this);
        }
    }
}
