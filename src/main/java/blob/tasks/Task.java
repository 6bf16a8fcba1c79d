package blob.tasks;

import blob.concurrent.pool.WorkerPool;

import com.badlogic.gdx.Gdx;

/**
 * Work to run on a worker thread (start) or on the UI thread (post).
 */
public class Task {
    private final Runnable work;

    public Task(Runnable work) {
        this.work = work;
    }

    /**
     * start runs on the shared worker pool; post runs on the libGDX render thread.
     */
    public void start() {
        WorkerPool.get().execute(work);
    }

    public void post() {
        Gdx.app.postRunnable(work);
    }
}
