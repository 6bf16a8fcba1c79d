package blob.output;

import blob.transport.Transport;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Sends blocks of bytes over a transport from its own thread, in order. At most the capacity
 * wait; blocks past it are dropped.
 */
public class Sender {
    private final Transport<?> transport;
    private final BlockingQueue<byte[]> queue;
    private Thread thread;

    public Sender(Transport<?> transport, int capacity) {
        this.transport = transport;
        queue = new LinkedBlockingQueue<>(capacity);
    }

    public synchronized void start() {
        // Calling start twice starts only one thread.
        if (thread == null) {
            thread = new Thread(this::run, "sender");
            // A daemon thread does not keep the JVM running.
            thread.setDaemon(true);
            thread.start();
        }
    }

    public synchronized void stop() {
        if (thread != null) {
            // The interrupt ends the wait in take. Blocks still queued stay queued, and a later
            // start sends them.
            thread.interrupt();
            thread = null;
        }
    }

    public void send(byte[] bytes) {
        // offer does not block: when the queue is full, the block is dropped without notice.
        queue.offer(bytes);
    }

    public void clear() {
        queue.clear();
    }

    private void run() {
        try {
            while (true) {
                transport.sendBytes(queue.take());
            }
        } catch (InterruptedException e) {
            // Stopped.
        }
    }
}
