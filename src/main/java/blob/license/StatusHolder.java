package blob.license;

/**
 * Exposes a Status whose state and error fields callers read directly.
 */
public interface StatusHolder {
    /**
     * Gets the current status of this holder.
     */
    public Status getStatus();
}
