/*
 * One shared cached pool, reached through get(), runs the program's background work.
 */
package blob.concurrent.pool;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The threads that run work off the UI thread.
 */
public final class WorkerPool {
    private static final WorkerPool POOL = new WorkerPool();
    /**
     * Idle threads are reused and new ones are added on demand; daemon threads never block JVM
     * exit.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool(work -> {
        Thread thread = new Thread(work, "worker");
        thread.setDaemon(true);
        return thread;
    });

    private WorkerPool() {
    }

    public static WorkerPool get() {
        return POOL;
    }

    public void execute(Runnable work) {
        executor.execute(work);
    }
}
