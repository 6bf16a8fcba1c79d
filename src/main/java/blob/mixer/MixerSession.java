/*
 * Runs a control session over a MixerClient. On start it takes over as the client's listener. It
 * applies incoming list, command and key-value packets to scene states and the command handler,
 * and counts key-value replies toward the StateSyncTask. Outgoing bytes, including scene commands
 * from ControlMessageSender, go straight to the client. stop drops the sync task and sends a type
 * 7 control packet, so acks that arrive afterwards are not counted.
 */
package blob.mixer;

import blob.control.ControlSurfaceHandler;
import blob.control.SessionCallback;
import blob.endpoint.Target;
import blob.json.JsonMap;
import blob.json.JsonText;
import blob.packet.CommandPacket;
import blob.packet.ControlPacket;
import blob.packet.KeyValuePacket;
import blob.packet.ListPacket;
import blob.packet.Packet;
import blob.packet.PacketContext;
import blob.packet.StatePacket;
import blob.param.Parameter;
import blob.remote.SceneController;
import blob.scenes.SceneStates;
import blob.state.ConnectionState;
import blob.state.StateDetails;
import blob.sync.SyncTask;
import blob.sync.Syncable;
import blob.update.ParameterUpdate;

import java.io.IOException;

public final class MixerSession
    extends ControlSurfaceHandler<MixerCommandHandler, MixerClient>
    implements MixerListener, Syncable
{
    /**
     * One object is reused for every key-value packet; its key and value are overwritten before
     * each getState call.
     */
    private final ParameterUpdate requestState = new ParameterUpdate();
    private StateSyncTask syncTask;
    private final SceneStates sceneStates = new SceneStates();
    private final SceneController controlSender = new ControlMessageSender(this);

    public MixerSession(MixerClient client) {
        super(client);
        handler = new MixerCommandHandler();
        syncTask = new StateSyncTask(client, handler);
    }

    @Override
    public final void start(SessionCallback callback) {
        sceneStates.bind(model);
        // Replaces the previous listener, such as the connector, so that later state reports and
        // packets arrive here.
        transport.listener = this;
        syncTask.register(this);
        super.start(callback);
    }

    @Override
    public final SceneController getSceneController() {
        return controlSender;
    }

    @Override
    public final void sendBytes(byte[] bytes) {
        transport.sendBytes(bytes);
    }

    @Override
    public final SyncTask getSyncTask() {
        return syncTask;
    }

    @Override
    public final Target getTarget() {
        return new Target.UrlTarget(transport.url);
    }

    @Override
    public final void onConnectionState(StateDetails connectionState) {
        // IDLE is reported as the remote closing its connection, and any other state except
        // CONNECTED as a lost connection. CONNECTED reports nothing.
        if (connectionState.state == ConnectionState.IDLE) {
            reportError("Remote instance closed connection to mixer");
            return;
        }
        if (connectionState.state != ConnectionState.CONNECTED)
            reportError("Remote instance lost connection to mixer");
    }

    @Override
    public final void onStatePacket(StatePacket packet) {}

    @Override
    public final void onProgress(int progress) {}

    @Override
    public final void stop() {
        syncTask.unregister(this);
        syncTask = null;
        ControlPacket packet = new ControlPacket(new PacketContext());
        packet.context.type = 7;
        transport.send(packet);
    }

    @Override
    public final void onMessage(String message) {}

    @Override
    public final JsonMap getState() {
        JsonMap result;
        String text = transport.currentPacket.stateJson;
        // Empty or unparseable state text gives an empty map instead of an error.
        if (text.isEmpty()) {
            result = new JsonMap();
        } else try {
            result = new JsonText().parse(text);
        } catch (IOException e) {
            result = new JsonMap();
        }
        return result;
    }

    @Override
    public final void onPacketParsed(Object object) {
        Packet packet = (Packet) object;
        if (packet.context.type == 8) {
            ListPacket listPacket = (ListPacket) packet;
            SceneStates.Scene scene;
            for (int i = 0; i < listPacket.items.size(); i++) {
                ListPacket.Entry entry = listPacket.items.get(i);
                // Entries are matched to scenes by position and update a scene only when both
                // group and index agree.
                if (((scene = sceneStates.scenes.get(i)).group == entry.group) && (scene.index == entry.index)) {
                    scene.update(entry.value);
                }
            }

        } else if (packet.context.type == 3) {
            CommandPacket command = (CommandPacket) packet;
            handler.handleCommand(command);
        } else if (packet.context.type == 2) {
            KeyValuePacket keyValue = (KeyValuePacket) packet;
            requestState.key = keyValue.key;
            requestState.value = keyValue.value.value;
            Parameter item;
            // An unknown key gives null and is not acked.
            if ((item = handler.getState(requestState)) != null) {
                if (syncTask != null)
                    syncTask.onAck(item);
            }
        }
    }
}
