/*
 * Adds two callbacks from MixerClient to packet parsing: connection-state reports taken from JSON
 * app state, and state packets after the first.
 */
package blob.mixer;

import blob.endpoint.PacketListener;
import blob.packet.Packet;
import blob.packet.StatePacket;
import blob.state.StateDetails;

public interface MixerListener extends PacketListener<Packet> {
    void onConnectionState(StateDetails details);

    void onStatePacket(StatePacket packet);
}
