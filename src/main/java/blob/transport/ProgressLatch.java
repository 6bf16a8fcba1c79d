/*
 * Holds a connection's progress so that a waiting thread can block until the progress reaches 100,
 * a failure is recorded, or the timeout passes. set and fail change state under the object's
 * monitor and wake waiters with notifyAll. await loops on wait and checks for a failure before the
 * deadline on each round.
 */
package blob.transport;

import blob.connect.ConnectFailedException;
import blob.connect.ConnectTimeoutException;
import blob.connect.ProgressListener;

/**
 * Progress of a connection, 0 to 100, that a connecting thread waits on until it reaches 100,
 * the connection fails, or the timeout passes.
 */
public final class ProgressLatch {
    private final int timeout;
    public ProgressListener[] listeners = new ProgressListener[0];
    public volatile int value;
    private String failure;

    public ProgressLatch(int timeout) {
        this.timeout = timeout;
    }

    /** Setting 0 starts a new wait and forgets an earlier failure. */
    public synchronized void set(int value) {
        this.value = value;
        if (value == 0) {
            failure = null;
        }
        for (ProgressListener listener : listeners) {
            listener.onProgress(value);
        }
        notifyAll();
    }

    public synchronized void fail(String reason) {
        failure = reason;
        notifyAll();
    }

    public synchronized void await() throws ConnectTimeoutException, ConnectFailedException {
        // The deadline is fixed once, in milliseconds. A spurious or unrelated wakeup then only
        // shortens the remaining wait; it does not restart it.
        long end = System.currentTimeMillis() + timeout;
        while (value != 100) {
            if (failure != null) {
                throw new ConnectFailedException(failure);
            }
            long left = end - System.currentTimeMillis();
            if (left <= 0) {
                throw new ConnectTimeoutException("No reply within " + timeout + " ms");
            }
            try {
                wait(left);
            } catch (InterruptedException e) {
                // Restores the interrupt flag that the exception cleared, so callers can still see
                // it.
                Thread.currentThread().interrupt();
                throw new ConnectFailedException("Interrupted");
            }
        }
    }
}
