package blob.tasks;

import com.badlogic.gdx.Gdx;

/**
 * Work to run on a thread of its own (start) or on the UI thread (post).
 */
public class Task {
    private final Runnable work;

    public Task(Runnable work) {
        this.work = work;
    }

    public void start() {
        Thread thread = new Thread(work, "task");
        thread.setDaemon(true);
        thread.start();
    }

    public void post() {
        Gdx.app.postRunnable(work);
    }
}
