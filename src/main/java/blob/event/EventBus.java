/*
 * Routes events to listeners by integer type. subscribe appends to a per-type list that is created
 * on first use, and publish calls that list's listeners synchronously on the caller's thread.
 */
package blob.event;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands each published event to the listeners subscribed to its type, in subscription order.
 */
public final class EventBus implements EventSink {
    public interface Listener {
        void onEvent(int type, Object payload, Object source);
    }

    private final Map<Integer, List<Listener>> listeners = new ConcurrentHashMap<>();

    public void subscribe(int type, Listener listener) {
        // Copy-on-write lists let listeners subscribe or unsubscribe during publish, even from
        // inside onEvent; a running loop keeps the snapshot it started with.
        listeners.computeIfAbsent(type, t -> new CopyOnWriteArrayList<>()).add(listener);
    }

    public void unsubscribe(int type, Listener listener) {
        List<Listener> list = listeners.get(type);
        if (list != null) list.remove(listener);
    }

    @Override
    public void publish(int type, Object payload, Object source) {
        List<Listener> list = listeners.get(type);
        // Types that were never subscribed are ignored.
        if (list == null) return;
        for (Listener listener : list) listener.onEvent(type, payload, source);
    }
}
