/*
 * Turns scene requests into SceneCommandPacket messages and sends their encoded bytes through the
 * owning MixerSession. Both methods build the same packet and differ only in the op code: 0 for
 * sendScenes and 1 for sendSceneUpdate.
 */
package blob.mixer;

import blob.packet.PacketContext;
import blob.packet.SceneCommandPacket;
import blob.remote.SceneController;

public final class ControlMessageSender implements SceneController {
    private final MixerSession session;

    public ControlMessageSender(MixerSession session) {
        this.session = session;
    }

    @Override
    public final void sendScenes(int groupId, int... sceneIds) {
        SceneCommandPacket packet = new SceneCommandPacket(new PacketContext());
        packet.op = 0;
        packet.group = groupId;
        packet.scenes = sceneIds;
        session.sendBytes(packet.encode());
    }

    @Override
    public final void sendSceneUpdate(int type, int... scenes) {
        SceneCommandPacket packet = new SceneCommandPacket(new PacketContext());
        packet.op = 1;
        // The type argument travels in the packet's group field.
        packet.group = type;
        packet.scenes = scenes;
        session.sendBytes(packet.encode());
    }
}
