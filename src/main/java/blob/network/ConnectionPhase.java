/*
 * Lists the steps a connection to a console goes through, each with the text shown for it.
 */
package blob.network;

/**
 * The step a connection to a console is at.
 */
public enum ConnectionPhase {
    IDLE("Not connected"),
    CONNECTING("Connecting..."),
    /**
     * This phase and POST_PASSWORD share one description, so only the constant itself tells them
     * apart.
     */
    PRE_PASSWORD("Password"),
    POST_PASSWORD("Password"),
    SYNCHRONIZING("Synchronizing..."),
    SYNC_ERROR("Synchronizing failed"),
    BACKGROUND_SYNC("Synchronizing"),
    CONNECTED("Connected"),
    CONNECTION_LOST("Connection lost");

    private final String description;

    ConnectionPhase(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
