package blob.control;

import blob.endpoint.Target;
import blob.handler.ParameterHandler;
import blob.json.JsonMap;
import blob.remote.SceneController;
import blob.sync.SyncTask;
import blob.transport.Transport;

/**
 * A session with a console over a transport: its parameter handler sends through it, and
 * starting it runs the state sync.
 *
 * @param <H> the parameter handler
 * @param <T> the transport
 */
public abstract class ControlSurfaceHandler<H extends ParameterHandler, T extends Transport<?>> {
    public H handler;
    public final T transport;
    /** The console model whose scenes the session keeps. */
    public Object model;
    protected SessionCallback callback;

    protected ControlSurfaceHandler(T transport) {
        this.transport = transport;
    }

    public void start(SessionCallback callback) {
        // The callback is kept first, so errors raised during the sync reach it.
        this.callback = callback;
        // handler must be set before start; from then on its sends go through this session.
        handler.sender = this::sendBytes;
        SyncTask sync = getSyncTask();
        // A session with no sync task starts with nothing to sync.
        if (sync != null) {
            sync.start(callback);
        }
    }

    public abstract SceneController getSceneController();

    public abstract void sendBytes(byte[] bytes);

    public abstract SyncTask getSyncTask();

    public abstract Target getTarget();

    public abstract void stop();

    public abstract void onMessage(String message);

    /** The console's state as the other side last reported it. */
    public abstract JsonMap getState();

    protected void reportError(String message) {
        // Before start there is no callback, and the error is dropped.
        if (callback != null) {
            callback.onError(message);
        }
    }
}
