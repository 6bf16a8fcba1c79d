/*
 * Drives the color protocol and turns parsed packets into mixer state and parameter updates. The
 * constructor builds the settings, the CommandHandler and a Sender on the client's transport, and
 * registers itself as the client's listener. attachTo must run before packets arrive, because it
 * creates the ProtocolHandler sink that onPacketParsed writes through and starts the sender, which
 * onClose stops. DataMessages fill channel groups by section number. ParamMessages become a
 * ParamEvent that DeviceSettings resolves and the CommandHandler dispatches.
 */
package blob.colorprotocol;

import blob.client.DeviceClient;
import blob.dv.ParamKeys;
import blob.connection.Connection;
import blob.connection.Site;
import blob.groups.ChannelGroup;
import blob.dispatch.Dispatcher;
import blob.event.ParamEvent;
import blob.link.ConnectRequest;
import blob.endpoint.PacketListener;
import blob.messages.DataMessage;
import blob.messages.Message;
import blob.messages.ParamMessage;
import blob.output.Sender;
import blob.bb.ParamHandle;
import blob.sink.ValueSink;

public final class DeviceConnection extends Connection<DeviceSettings, DeviceClient> implements PacketListener {
  private final ParamEvent event;
  private final CommandHandler updater;

  private final Sender sender;
  private ProtocolHandler target;

  protected DeviceConnection(DeviceClient device) {
    super(device);
    event = new ParamEvent();
    // The event and its single argument slot are reused, so each ParamMessage overwrites them and
    // the event holds only the latest message.
    event.args = new Object[1];
    deviceSettings = new DeviceSettings();
    updater = new CommandHandler(deviceSettings);
    sender = new Sender(device.transport, 8000);
    device.listener = this;
  }

  @Override public final void attachTo(Site site) {
    super.attachTo(site);
    // createSink must return a ProtocolHandler or this cast throws ClassCastException. The sender
    // is wired in before the sender starts.
    target = (ProtocolHandler) host.createSink();
    target.sender = sender;
    updater.setParameters(deviceSettings.getParameters());
    sender.start();
  }

  @Override public final void onClose() {
    sender.stop();
    super.onClose();
  }

  @Override public final ValueSink getSink() {
    return target;
  }

  @Override public final Dispatcher getUpdater() {
    return updater;
  }

  /**
   * Raw bytes are ignored, so only parsed packets affect the model.
   */
  @Override public final void onRaw(byte[] raw) {
  }

  @Override public final ConnectRequest createRequest() {
    return new ConnectRequest(client.transport.port());
  }

  @Override public final void onPacketParsed(Object result) {
    final Message p = (Message) result;
    if (p instanceof DataMessage) {
      DataMessage f = (DataMessage) p;
      ProtocolHandler t = target;
      int section = f.section;
      // Sections 1, 2 and 3 fill the third, fourth and fifth groups through applyParams. Section
      // numbers not listed here are ignored.
      if (section == 1) {
        t.applyParams(f.payload, t.model.mixer.third);
      } else if (section == 2) {
        t.applyParams(f.payload, t.model.mixer.fourth);
      } else if (section == 3) {
        t.applyParams(f.payload, t.model.mixer.fifth);
      } else if (section == 0x16) {
        // Section 0x16 carries one word per channel of the sixth group, and each word is decoded
        // into that channel's primary level.
        ChannelGroup group = t.model.mixer.sixth;
        final int limit = group.offset + group.size;
        for (int i = group.offset; i < limit; i++) {
          t.model.channels[i].primary.set(DataMessage.decodeLevel(f.payload.readWord()));
        }
      } else if (section == 0) {
        // Section 0 holds both extended groups, and the second is read from position 0x2da
        // whatever the first group consumed.
        t.applyExtended(f.payload, t.model.mixer.first);
        // The second group starts at a fixed offset in the same payload.
        f.payload.seek(0x2da);
        t.applyExtended(f.payload, t.model.mixer.second);
      }
    } else if (p instanceof ParamMessage) {
      ParamMessage s = (ParamMessage) p;
      event.key = ParamKeys.of(s.section, s.group, s.parameter);
      // A value shorter than five bytes gives -1. For example, bytes 0, 0, 0, 1, 2 decode to (1 <<
      // 7) | 2 = 130.
      if (s.value.length < 5) {
        event.value = -1;
      } else {
        // Five 7-bit groups, most significant first.
        event.value = ((s.value[0] & 0x7f) << 28)
                          | ((s.value[1] & 0x7f) << 21)
                          | ((s.value[2] & 0x7f) << 14)
                          | ((s.value[3] & 0x7f) << 7)
                          | (s.value[4] & 0x7f);
      }
      event.args[0] = s;
      // resolve runs before the activity check, so DeviceSettings may already have handed blob
      // bytes to a BoundValue even when nothing is dispatched.
      ParamHandle param = deviceSettings.resolve(event);
      if (param == null) {
        return;
      }
      // An unknown key or an inactive updater drops the message without dispatching it.
      if (!updater.isActive()) {
        return;
      }
      updater.dispatch(param);
    }
  }
}
