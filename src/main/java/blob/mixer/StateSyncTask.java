/*
 * Tracks a resync with the remote. onStart records every handler parameter that has a value and
 * sends a type 4 control packet. Each later ack from MixerSession removes one parameter from the
 * pending set. The task finishes when all recorded parameters are acked, reports percentage
 * progress in between, and on timeout fails with the number still pending.
 */
package blob.mixer;

import blob.handler.ParameterHandler;
import blob.packet.ControlPacket;
import blob.packet.PacketContext;
import blob.param.Parameter;
import blob.sync.SyncTask;

import java.util.HashSet;
import java.util.Set;

public final class StateSyncTask extends SyncTask {
    private final MixerClient client;
    private final ParameterHandler handler;
    private int expected;
    private int done;
    private Set<Parameter<?>> pendingScenes;

    public StateSyncTask(MixerClient client, ParameterHandler handler) {
        super(5000);
        this.client = client;
        this.handler = handler;
    }

    @Override
    public final void onStart() {
        pendingScenes = new HashSet<>();
        done = 0;

        for (Parameter scene : handler.getParameters().values()) {
            if (scene.getValue() != null) {
                pendingScenes.add(scene);
            }
        }

        expected = pendingScenes.size();

        ControlPacket packet = new ControlPacket(new PacketContext());
        packet.context.type = 4;
        client.send(packet);
    }

    @Override
    public final void onStop() {}

    public final void onAck(Parameter<?> item) {
        // Only the first ack of a parameter that had a value at start counts toward finishing.
        if (pendingScenes.remove(item))
            done++;
        // With expected 4 and done 3, progress is 3 * 100 / 4 = 75. When expected is 0, the first
        // ack of any kind finishes the task, so there is no division by zero.
        if (done >= expected)
            finish();
        else if (updateProgress(done * 100 / expected))
            publishProgress();
    }

    @Override
    public final void timeout() {
        fail("Remote did not reply, " + pendingScenes.size() + " pending");
    }
}
