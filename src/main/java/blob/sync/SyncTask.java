/*
 * Runs one sync against a deadline: start arms a daemon timer and calls onStart, and the first of
 * finish or fail ends the sync. end sets done once, cancels the timer and calls onStop, so any
 * later finish or fail does nothing. finish then publishes 100 to the registered syncables, and
 * fail passes its message to the callback.
 */
package blob.sync;

import blob.control.SessionCallback;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A sync with the other side that must finish within its time: it tells its syncables of its
 * progress, and its session's callback of a failure.
 */
public abstract class SyncTask {
    private final int timeout;
    /**
     * The copy-on-write list lets publishProgress iterate while syncables register or unregister
     * on other threads.
     */
    private final List<Syncable> syncables = new CopyOnWriteArrayList<>();
    private SessionCallback callback;
    private Timer timer;
    private boolean done;
    public int progress;

    protected SyncTask(int timeout) {
        this.timeout = timeout;
    }

    public void register(Syncable syncable) {
        syncables.add(syncable);
    }

    public void unregister(Syncable syncable) {
        syncables.remove(syncable);
    }

    /** Starts the sync; timeout runs when it has not ended in time. */
    public synchronized void start(SessionCallback callback) {
        this.callback = callback;
        done = false;
        progress = 0;
        timer = new Timer("sync", true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // This takes the same lock as finish and fail, so the timer cannot run timeout
                // after either has ended the sync.
                synchronized (SyncTask.this) {
                    if (!done) {
                        timeout();
                    }
                }
            }
        }, timeout);
        onStart();
    }

    protected abstract void onStart();

    protected abstract void onStop();

    protected abstract void timeout();

    protected synchronized void finish() {
        if (end()) {
            progress = 100;
            publishProgress();
        }
    }

    /**
     * Returns whether the value changed: 40 after 40 gives false. It publishes nothing itself.
     */
    protected boolean updateProgress(int value) {
        if (value == progress) {
            return false;
        }
        progress = value;
        return true;
    }

    protected void publishProgress() {
        for (Syncable syncable : syncables) {
            syncable.onProgress(progress);
        }
    }

    protected synchronized void fail(String message) {
        if (end() && callback != null) {
            callback.onError(message);
        }
    }

    private boolean end() {
        if (done) {
            return false;
        }
        done = true;
        timer.cancel();
        onStop();
        return true;
    }
}
