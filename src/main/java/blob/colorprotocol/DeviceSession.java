/*
 * Opens one device connection per request. It selects port 0 and then the requested port on the
 * client's transport, sends an identity request and calls sync. It then maps the model the client
 * reports to a variant index and passes a PortConnection wrapping a new DeviceConnection to
 * connect. Each failure goes to fail and ends the request, and flush closes the transport.
 */
package blob.colorprotocol;

import blob.client.DeviceClient;
import blob.connect.ProtocolException;
import blob.connect.ConnectionException;
import blob.link.ConnectRequest;
import blob.messages.Header;
import blob.messages.IdentityRequest;
import blob.port.PortConnection;
import blob.runtime.Context;
import blob.session.Session;

public final class DeviceSession extends Session {
  private final DeviceClient device;

  public DeviceSession(Context pool) {
    super(pool);
    device = new DeviceClient();
  }

  @Override public final void onStart() {
  }

  @Override public final void processRequest(ConnectRequest request) {

    try {
      device.transport.select(0);
      device.transport.select(request.port);

      final IdentityRequest sync = new IdentityRequest(new Header());
      sync.header.command = 0x30;
      sync.vendor = 0x3e;
      sync.product = 0x19;
      sync.opcode = 0x31;
      device.send(sync);

      device.transport.sync();
    } catch (ConnectionException | ProtocolException err) {
      fail(err.getMessage());
      return;
    }

    // Maps the reported model to the variant index.
    int variant;
    // Models 10 and 1 give variant 1, models 11 and 2 give variant 0, and model 0 gives variant 2.
    // For example, a reported 11 connects as variant 0. Any other model fails with its number in
    // the message, such as "Unknown model 7".
    switch (device.model) {
      case 10:
        variant = 1;
        break;
      case 11:
        variant = 0;
        break;
      case 0:
        variant = 2;
        break;
      case 1:
        variant = 1;
        break;
      case 2:
        variant = 0;
        break;
      default:
        fail("Unknown model ".concat(String.valueOf(device.model)));
        return;
    }

    connect(new PortConnection(variant, "", device.name, request, new DeviceConnection(device)));
  }

  @Override public final void onStop() {
  }

  @Override public final void onPause() {
  }

  @Override public final int getStatus(String error) {
    return 0;
  }

  @Override public final void flush() {
    device.transport.close();
  }
}
