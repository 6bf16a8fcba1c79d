package blob.remotemix;

import blob.bytes.ByteChunk;
import blob.bytes.Bytes;
import blob.commands.ControlCommand;
import blob.commands.DataCommand;
import blob.connect.ConnectionException;
import blob.forward.Forwarder;
import blob.parser.CommandListener;
import blob.parser.CommandParser;
import blob.tunnel.HandlerFactory;
import blob.tunnel.TunnelChannel;
import blob.tunnel.TunnelHandler;
import blob.tunnel.TunnelManager;
import blob.tunnel.TunnelPeer;
import blob.tunnel.TunnelServer;

import java.io.IOException;
import java.net.InetAddress;

/**
 * Forwards TCP connections through the agent's tunnel manager. Control commands
 * passing through are rewritten with the local tunnel ports and channel ids.
 */
public final class TunnelForwarder implements Forwarder {
	
	/**
	 * The agent address is resolved only when startListening runs, so a bad host shows up there as
	 * an IOException.
	 */
	private final String agentAddress;
	final TunnelManager manager;

	public TunnelForwarder(TunnelManager manager, final String agentAddress) {
		this.manager = manager;
		this.agentAddress = agentAddress;
	}

	@Override
	public void startListening() throws IOException {
		final InetAddress addr =
				InetAddress.getByName(agentAddress);
		// Every accepted socket gets its own listener, with its own parsers and channel.
		final HandlerFactory factory = socket -> new ClientTunnelListener(socket, addr);
		manager.endpoints.add(new TunnelServer(manager, factory, addr));
	}
	
	final class ClientTunnelListener implements TunnelHandler {
    	private final TunnelPeer peer;
    	/**
    	 * Commands from the local client are parsed upstream and forwarded with send. Commands
    	 * from the tunnel are parsed downstream and returned with reply.
    	 */
    	private final CommandParser upstream = new CommandParser();
    	private final CommandParser downstream = new CommandParser();
    	private final InetAddress address;
    	TunnelChannel connection;
    	
    	ClientTunnelListener(final TunnelPeer peer, final InetAddress myAddr) {
    		this.peer = peer;
    		this.address = myAddr;
    		upstream.listener = new CommandListener() {
    			@Override
				public void onDataCommand(final DataCommand cmd) {
					final byte[] data =
							cmd.toFrame().toByteArray();
					peer.send(data, data.length);
				}

				@Override
				public void onControlCommand(final ControlCommand cmd) {
					// Only 4-byte control payloads are rewritten: two type bytes, then a 16-bit
					// value at offset 2. All other commands, and a port command before a channel is
					// open, pass through unchanged.
					if (cmd.payload.length == 4) {
						// replace the port with the tunnel's local port
						if (cmd.payload[0] == 2 && cmd.payload[1] == 3 && connection != null) {
							final int port = Bytes.Uint16.get(cmd.payload, 2);
							connection.targetPort = port;
							Bytes.Uint16.set(cmd.payload, 2, connection.socket.getLocalPort());
						}
					}

					final byte[] data =
							cmd.toFrame().toByteArray();
					peer.send(data, data.length);
				}
			};
			downstream.listener = new CommandListener() {
    			@Override
				public void onDataCommand(final DataCommand cmd) {
					final byte[] data =
							cmd.toFrame().toByteArray();
					peer.reply(data, data.length);
				}

				@Override
				public void onControlCommand(final ControlCommand cmd) {
					if (cmd.payload.length == 4) {
						// Type 1/3 opens a tunnel channel for the logical channel id. The reply
						// then carries the channel's own id instead.
						if (cmd.payload[0] == 1 && cmd.payload[1] == 3) {
							// open a channel and replace the id with the channel id
							final int logicalChannel = Bytes.Uint16.get(cmd.payload, 2);

							try {
								final HandlerFactory factory = serverPeer -> new ServerTunnelListener(serverPeer);
								final TunnelChannel channel = new TunnelChannel(manager, factory, address,
										peer.getAddress(), logicalChannel);
								channel.open();
								manager.endpoints.add(channel);
								connection = channel;
							} catch (final ConnectionException e) {
								// If the channel fails to open, the peer is closed and the command
								// is not forwarded.
								peer.close();
								return;
							}

							Bytes.Uint16.set(cmd.payload, 2, connection.channelId);
						}

						// Type 4/3 is given the id of the channel opened by an earlier 1/3
						// command; without one it passes through unchanged.
						if (cmd.payload[0] == 4 && cmd.payload[1] == 3 && connection != null) {
							// replace with the channel id
							Bytes.Uint16.set(cmd.payload, 2, connection.channelId);
						}
					}

					final byte[] data =
							cmd.toFrame().toByteArray();
					peer.reply(data, data.length);
				}
			};
    	}

		@Override
		public void onPacket(final ByteChunk data) {
    		upstream.feed(data.data, data.length);
		}

		@Override
		public void onData(byte[] bs, int sz) {
    		downstream.feed(bs, sz);
		}

		@Override
		public void onClose() {
    		// Closing the client side also closes its channel, if one was opened.
    		if (connection != null)
				connection.close();
		}
	}

	final class ServerTunnelListener implements TunnelHandler {

		/**
		 * The server side passes bytes through unchanged in both directions.
		 */
		final TunnelPeer peer;

		public ServerTunnelListener(final TunnelPeer peer) {
			this.peer = peer;
		}

		@Override
		public void onPacket(final ByteChunk data) {
    		peer.send(data.data, data.length);
		}

		@Override
		public void onData(byte[] bs, int sz) {
    		peer.reply(bs, sz);
		}

		@Override
		public void onClose() {}
	}
}
