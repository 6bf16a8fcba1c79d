package blob.colorprotocol;

import blob.dispatch.ThrottledDispatcher;
import blob.messages.Header;
import blob.messages.ParamMessage;

/**
 * Sends a command 0x30 read request for the addressed parameter after each dispatched command.
 */
public final class CommandHandler extends ThrottledDispatcher {
  private final DeviceSettings owner;

  public CommandHandler(DeviceSettings owner) {
    super(5000, 1);
    this.owner = owner;
  }

  @Override public final void onCommand(String command) {
    super.onCommand(command);
    final ParamMessage request = new ParamMessage(new Header());
    request.header.command = 0x30;
    // A name that does not parse into section, group and parameter is not read.
    if (!DeviceSettings.parseInto(request, command)) {
      return;
    }
    owner.device.send(request);
  }
}
