package blob.dispatch;

import blob.bb.ParamHandle;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Passes parameters on as commands (their names) to onCommand: each name at most the limit of
 * times within the interval (ms), and later ones in that time are dropped. It is active once it
 * has its parameters, and dispatches each of them then.
 */
public class ThrottledDispatcher extends Dispatcher {
    private final int interval;
    private final int limit;
    /**
     * Send times per name, oldest first; only times within the interval are kept.
     */
    private final Map<String, Deque<Long>> sent = new HashMap<>();
    private List<ParamHandle<?>> parameters;

    public ThrottledDispatcher(int interval, int limit) {
        this.interval = interval;
        this.limit = limit;
    }

    public void setParameters(List<ParamHandle<?>> parameters) {
        // Each parameter is dispatched once here, under the same limit as later calls.
        this.parameters = parameters;
        for (ParamHandle<?> param : parameters) {
            dispatch(param);
        }
    }

    public boolean isActive() {
        // Active once setParameters has run, even with an empty list.
        return parameters != null;
    }

    @Override public void dispatch(ParamHandle<?> param) {
        if (take(param.getName())) {
            onCommand(param.getName());
        }
    }

    /**
     * Does nothing here; a subclass sends the command.
     */
    public void onCommand(String command) {
    }

    /**
     * Synchronized so the count check and the add happen as one step.
     */
    private synchronized boolean take(String name) {
        long now = System.currentTimeMillis();
        Deque<Long> times = sent.computeIfAbsent(name, key -> new ArrayDeque<>());
        // Sliding window: with interval 1000 and limit 2, sends at 0 and 400 allow the next only
        // from 1000.
        while (!times.isEmpty() && now - times.peekFirst() >= interval) {
            times.pollFirst();
        }
        // A dropped call is not recorded, so it does not extend the wait. A limit of 0 drops
        // everything.
        if (times.size() >= limit) {
            return false;
        }
        times.addLast(now);
        return true;
    }
}
