package blob.discovery;

import blob.device.DeviceInfo;
import blob.endpoint.Target;
import blob.json.JsonMap;

/**
 * Opens the link to one console and reports the device found there, or why there is none.
 */
public abstract class DeviceConnector {
    /**
     * The settings the connector was made with, for subclasses to read.
     */
    protected final JsonMap config;
    /** The device found by the last connect, or null. */
    public DeviceInfo device;
    /** Why the last connect was aborted, or null. */
    public String failure;

    protected DeviceConnector(JsonMap config) {
        this.config = config;
    }

    public abstract void onOpen();

    public abstract void connect(Target target);

    public abstract void onClose();

    public abstract void onError();

    public abstract void disconnect();

    public abstract int getStatus(String text);

    protected void abort(String reason) {
        // abort and complete each clear the other field, so after either only one is set.
        device = null;
        failure = reason;
    }

    protected void complete(DeviceInfo info) {
        failure = null;
        device = info;
    }
}
