package blob.remotemix;

import blob.bytes.Bytes;
import blob.endpoint.Target;
import blob.mixer.MixerClient;
import blob.stubs.AgentStandIn;
import blob.tunnel.TunnelChannel;
import blob.tunnel.TunnelGroup;

import org.junit.jupiter.api.Test;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import static blob.TestSupport.freePort;
import static org.junit.jupiter.api.Assertions.*;

/** A TCP connection through the tunnel and the stand-in agent to a console's port. */
class TunnelForwarderTest {
    @Test
    void forwardsAConnectionBothWaysAndRewritesTheChannelCommands() throws Exception {
        AgentStandIn agent = new AgentStandIn(freePort());
        MixerClient client = new MixerClient();
        try (ServerSocket console = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            // The agent is given the console's loopback port as its target, and the first tunnel
            // group entry is expected to carry this same host and port.
            agent.target = "127.0.0.1:" + console.getLocalPort();
            agent.open();
            client.connect(new Target.UrlTarget("ws://127.0.0.1:" + agent.getPort()));
            int tunnelPort = freePort();
            // The forwarder is expected to listen on the port named by this property; the finally
            // block clears it so later tests start without it.
            System.setProperty("tunnelPort", String.valueOf(tunnelPort));
            new TunnelForwarder(client.sessionManager, "127.0.0.1").startListening();
            Socket local = new Socket("127.0.0.1", tunnelPort);
            // This is the connection the agent makes to the console for the local socket; the test
            // writes and reads as the console through it.
            Socket remote = console.accept();

            // frame(0, 'h', 'i') is 5 bytes: kind 0, length 2, then 'h' and 'i'. So exactly 5
            // bytes are read back on the other side.
            local.getOutputStream().write(frame(0, 'h', 'i'));
            assertArrayEquals(frame(0, 'h', 'i'), read(remote, 5));
            remote.getOutputStream().write(frame(0, 'o', 'k'));
            assertArrayEquals(frame(0, 'o', 'k'), read(local, 5));
            // Port and channel commands before a channel is open pass through as they are.
            local.getOutputStream().write(frame(1, 2, 3, 0x1F, 0x90));
            // Payload 2,3,0x1F,0x90 makes a 7-byte frame, and its last two bytes read as 8080, as
            // the targetPort check later confirms.
            assertArrayEquals(frame(1, 2, 3, 0x1F, 0x90), read(remote, 7));
            remote.getOutputStream().write(frame(1, 4, 3, 0, 0));
            assertArrayEquals(frame(1, 4, 3, 0, 0), read(local, 7));
            TunnelGroup.Entry entry = client.sessionManager.getGroups().get(0).entries.get(0);
            assertEquals(agent.target, entry.remoteHost + ":" + entry.remotePort);

            // Payload 1,3,0,7 from the console opens a channel: endpoint 1 becomes a TunnelChannel
            // whose logicalChannel is 7. In the frame forwarded to the local side, bytes 3 and 4
            // stay 1,3, while bytes 5 and 6 carry the channel's channelId in place of 7.
            remote.getOutputStream().write(frame(1, 1, 3, 0, 7));
            byte[] opened = read(local, 7);
            TunnelChannel channel = (TunnelChannel) client.sessionManager.endpoints.get(1);
            assertEquals(7, channel.logicalChannel);
            assertArrayEquals(new byte[] {1, 3}, new byte[] {opened[3], opened[4]});
            assertEquals(channel.channelId, Bytes.Uint16.get(opened, 5));

            // With a channel open, the same port command reaches the console with the channel
            // socket's local port in bytes 5 and 6, while the channel keeps 8080 as targetPort.
            local.getOutputStream().write(frame(1, 2, 3, 0x1F, 0x90));
            assertEquals(channel.socket.getLocalPort(), Bytes.Uint16.get(read(remote, 7), 5));
            assertEquals(8080, channel.targetPort);
            remote.getOutputStream().write(frame(1, 4, 3, 0, 0));
            assertEquals(channel.channelId, Bytes.Uint16.get(read(local, 7), 5));
            // A kind 1 command starting with 5 is not rewritten even while a channel is open.
            remote.getOutputStream().write(frame(1, 5, 3, 0, 9));
            assertArrayEquals(frame(1, 5, 3, 0, 9), read(local, 7));

            // Closing the console side must propagate: the local read returns -1 (end of stream)
            // within the 5 second timeout instead of blocking.
            remote.close();
            local.setSoTimeout(5000);
            assertEquals(-1, local.getInputStream().read());
        } finally {
            System.clearProperty("tunnelPort");
            client.close();
            agent.stop();
        }
    }

    /**
     * Each payload int is cut to one byte, and the length field counts payload bytes only. For
     * example, frame(1, 4, 3, 0, 0) is 3 + 4 = 7 bytes.
     */
    private static byte[] frame(int kind, int... payload) {
        byte[] frame = new byte[3 + payload.length];
        frame[0] = (byte) kind;
        Bytes.Uint16.set(frame, 1, payload.length);
        for (int i = 0; i < payload.length; i++) {
            frame[3 + i] = (byte) payload[i];
        }
        return frame;
    }

    /**
     * The timeout turns a missing frame into a SocketTimeoutException rather than a hung test. At
     * end of stream readNBytes returns fewer bytes, so the array comparisons fail.
     */
    private static byte[] read(Socket socket, int length) throws IOException {
        socket.setSoTimeout(5000);
        return socket.getInputStream().readNBytes(length);
    }
}
