/*
 * Holds the local and remote lists of queued screen state entries.
 */
package blob.connection;

import java.util.ArrayList;
import java.util.List;

public final class Changes {
    public final List<Entry> local = new ArrayList<>();
    public final List<Entry> remote = new ArrayList<>();
}
