package blob.request;

import blob.concurrent.pool.WorkerPool;

import com.badlogic.gdx.Gdx;

import java.io.IOException;

/**
 * Runs requests on the worker pool and tells their callbacks on the UI thread.
 */
public final class Requests {
    /** The work of a request. */
    public interface Task<T> {
        T run() throws Exception;
    }

    /** Told how a request went. */
    public interface Callback<T> {
        void success(T result);

        default void onStart() {
        }

        default void onFinish() {
        }

        default void onIoError(IOException e) {
        }

        default void onRequestError(RequestException e) {
        }

        default void onCancel() {
        }

        default void onAuthRequired() {
        }
    }

    private Requests() {
    }

    /**
     * Runs the task; a refused request goes to onRequestError, an interrupted one to onCancel,
     * every other failure to onIoError.
     */
    public static <T> void run(Task<T> task, Callback<T> callback) {
        WorkerPool.get().execute(() -> {
            // Posted from the worker, so onStart may run on the UI thread after the task has
            // already begun.
            post(callback::onStart);
            try {
                T result = task.run();
                post(() -> callback.success(result));
            } catch (RequestException e) {
                post(() -> callback.onRequestError(e));
            } catch (InterruptedException e) {
                post(callback::onCancel);
            } catch (IOException e) {
                post(() -> callback.onIoError(e));
            } catch (Exception e) {
                // Other exceptions become an IOException, and the original is kept as its cause.
                post(() -> callback.onIoError(new IOException(e.getMessage(), e)));
            }
            // Posted after the outcome's callback, so on the UI thread onFinish runs after it.
            post(callback::onFinish);
        });
    }

    /** Runs the code on the UI thread; without an app (no window) at once. */
    public static void post(Runnable code) {
        // Without an app the code runs on the calling thread, which in run is the worker.
        if (Gdx.app != null) {
            Gdx.app.postRunnable(code);
        } else {
            code.run();
        }
    }
}
