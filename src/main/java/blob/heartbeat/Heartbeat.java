package blob.heartbeat;

import blob.transport.Transport;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

/**
 * Keeps a link alive: every interval it sends the ping (when there is one). Once no reply has been
 * recorded in lastReply for the interval plus the timeout, it calls onTimeout, stops and tells the
 * transport that the heartbeat is lost.
 */
public abstract class Heartbeat {
    private final Transport<?> transport;
    private final int interval;
    private final int timeout;
    /**
     * Replies are recorded from outside while the timer thread reads this, hence volatile. It
     * holds System.nanoTime values, which only make sense as differences.
     */
    public volatile long lastReply;
    private Timer timer;

    public Heartbeat(Object owner, Transport<?> transport, int interval, int timeout) {
        this.transport = transport;
        this.interval = interval;
        this.timeout = timeout;
    }

    public abstract byte[] createPing();

    public abstract void onTimeout();

    public synchronized void start() {
        // Cancels any running timer first, so a restart never leaves two timers pinging.
        stop();
        // The wait starts now, so the first check does not time out at once.
        lastReply = System.nanoTime();
        // A daemon thread, so the heartbeat alone does not keep the JVM running.
        timer = new Timer("heartbeat", true);
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                byte[] ping = createPing();
                // An empty ping skips the send, but the timeout check below still runs.
                if (ping.length > 0) {
                    transport.sendBytes(ping);
                }
                // Example: an interval of 1000 ms and a timeout of 3000 ms time out after 4
                // seconds without a reply.
                if (System.nanoTime() - lastReply > TimeUnit.MILLISECONDS.toNanos(interval + timeout)) {
                    onTimeout();
                    stop();
                    transport.onHeartbeatLost();
                }
            }
        }, interval, interval);
    }

    public synchronized void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
