package blob.sink;

import java.util.HashSet;
import java.util.Set;

/**
 * Lets each kind of send through once until reset.
 */
public class SendGuard {
    private final Set<Integer> taken = new HashSet<>();

    public synchronized boolean tryAcquire(int kind) {
        // add returns false for a kind already taken, so only the first caller for each kind gets
        // true.
        return taken.add(kind);
    }

    public synchronized void reset() {
        taken.clear();
    }
}
