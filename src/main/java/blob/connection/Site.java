package blob.connection;

import blob.mixermodel.MixerModel;
import blob.sink.ValueSink;

/**
 * Where a connection is attached: the console model it serves, whose protocol takes the console's
 * values, and who is told when the link is lost.
 */
public interface Site {
    MixerModel<?> getModel();

    /** The model's protocol. */
    ValueSink createSink();

    /**
     * May be called on the console link's reader thread rather than the UI thread.
     */
    void onLost(String reason);
}
