package blob.forward;

import java.io.IOException;

/**
 * Forwards connections made on this machine to the other side of a link.
 */
public interface Forwarder {
    /**
     * Throws IOException when listening cannot start.
     */
    void startListening() throws IOException;
}
