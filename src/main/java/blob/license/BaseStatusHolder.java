package blob.license;

import blob.event.EventBus;
import blob.event.EventSink;

/**
 * Base class for StatusHolder components. Standardized way to
 * set status and send status update event notifications.
 */
public abstract class BaseStatusHolder implements StatusHolder {
    private Status status = new Status(0);
    private final EventSink eventSink;

    protected BaseStatusHolder(EventBus eventSink )
    {
        this.eventSink = eventSink;
    }

    /**
     * Gets the current state of this holder.
     */
    @Override
    public final Status getStatus() {
        return status;
    }

    /**
     * Sets the status and publishes it to the event sink.
     */
    protected final void setStatus(Status state) {
        // Stored before publishing so listeners calling getStatus see the new value.
        this.status = state;
        // Event type 3, with the status as payload and this holder as source.
        eventSink.publish(3, state, this);
    }
}
