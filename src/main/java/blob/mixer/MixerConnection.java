/*
 * Sets up a device connection over a MixerClient and reports it as a DeviceInfo that carries a new
 * MixerSession. It reuses the client when its socket is open and otherwise connects a new one. It
 * then becomes the client's listener and, unless the latest state packet already reports
 * CONNECTED, waits on its own latch. onConnectionState sends a handshake once the remote reports
 * CONNECTED, and onStatePacket releases the latch. A failure to connect or to wait ends in abort
 * instead of complete.
 */
package blob.mixer;

import blob.catalog.Catalog;
import blob.connect.ConnectFailedException;
import blob.connect.ConnectTimeoutException;
import blob.connect.ProgressListener;
import blob.device.DeviceInfo;
import blob.discovery.DeviceConnector;
import blob.endpoint.Target;
import blob.json.JsonMap;
import blob.packet.Packet;
import blob.packet.StatePacket;
import blob.state.ConnectionState;
import blob.state.StateDetails;
import blob.transport.ProgressLatch;

import java.net.InetAddress;
import java.net.UnknownHostException;

public final class MixerConnection extends DeviceConnector
    implements MixerListener
{
    private MixerClient client;
    private final ProgressLatch packetBuffer = new ProgressLatch(6000);

    public MixerConnection(MixerClient client, JsonMap config) {
        super(config);
        this.client = client;
        this.packetBuffer.listeners = new ProgressListener[0];
    }

    @Override
    public final void onOpen() {}

    @Override
    public final void connect(Target target) {
        packetBuffer.set(0);
        boolean connected = false;
        MixerClient socket;
        // An open socket on the existing client is reused; otherwise a new client is built, and
        // its connect blocks until the first state packet.
        if (((socket = client).socket != null) && (socket.socket.engine.isOpen())) {
            connected = true;
        }
        if (!connected) {
            client = new MixerClient();
            try {
                client.connect(target);
            } catch (ConnectFailedException | ConnectTimeoutException ex) {
                abort(ex.getMessage());
                return;
            }
        }
        client.listener = this;
        // If the client's first state packet does not report CONNECTED, connect waits for a later
        // one.
        if (client.currentPacket.connectionState != ConnectionState.CONNECTED.ordinal()) {
            try {
                packetBuffer.await();
            } catch (ConnectFailedException | ConnectTimeoutException ex) {
                abort(ex.getMessage());
                return;
            }
        }
        StatePacket statePacket = client.currentPacket;
        DeviceInfo request = new DeviceInfo(statePacket.deviceId, "");
        request.name = statePacket.name;
        if (request.name.isEmpty()) {
            // When no name is reported, falls back to the name of the first catalog entry for the
            // model and device id.
            request.name = Catalog.getInstance().lookup(statePacket.model).select(request.id).entries()[0].getName();
        }
        request.session = new MixerSession(client);
        try {
            // A failed lookup of the local address is only printed, and the device is still
            // completed.
            request.localAddress = InetAddress.getLocalHost();
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        complete(request);
    }

    @Override
    public final void onClose() {}

    @Override
    public final void onError() {}

    @Override
    public final void disconnect() {
        client.close();
    }

    @Override
    public final int getStatus(String text) {
        return 0;
    }

    @Override
    public final void onConnectionState(StateDetails connectionState) {
        // Once the remote side reports CONNECTED, this connector sends a handshake packet through the
        // client.
        if (connectionState.state == ConnectionState.CONNECTED)
            client.sendHandshake();
    }

    @Override
    public final void onStatePacket(StatePacket packet) {
        // Any state packet that arrives after this connector becomes the listener releases the
        // wait in connect.
        packetBuffer.set(100);
    }

    @Override
    public final void onPacketParsed(Object object) {
        Packet packet = (Packet) object;
    }
}
