/*
 * Binds device parameters named as "section/group/parameter" paths to ParamMessages. For outgoing
 * values, onUpdate parses the handle's name into one reused message with command 0x10, encodes the
 * value and sends it through the client stored by attach, so attach must run before any update.
 * For incoming values, resolve lets the base class find the handle and passes a BoundValue the raw
 * message bytes. parseInto is shared with CommandHandler, which fills its read request the same
 * way.
 */
package blob.colorprotocol;

import blob.arguments.BlobArgument;
import blob.binding.BoundValue;
import blob.binding.ParamBinding;
import blob.buffer.PacketBuffer;
import blob.client.DeviceClient;
import blob.connection.Connection;
import blob.event.Event;
import blob.event.ParamEvent;
import blob.messages.Header;
import blob.messages.ParamMessage;
import blob.mixermodel.MixerModel;
import blob.bb.ParamHandle;
import blob.text.Splitter;

public final class DeviceSettings extends ParamBinding {
  DeviceClient device;
  /**
   * The message is reused for every update, so it holds only the latest update's address and
   * value.
   */
  private final ParamMessage config;

  public DeviceSettings() {
    super();
    config = new ParamMessage(new Header());
    config.header.command = 0x10;
  }

  @Override public final void attach(Connection<?, ?> inbox, MixerModel<?> model) {
    super.attach(inbox, model);
    device = (DeviceClient) inbox.getClient();
  }

  @Override public final <T> void onUpdate(ParamHandle<T> param) {
    final String name = param.getName();
    final Object value = param.getValue();
    // A name that does not parse sends nothing.
    if (!parseInto(config, name)) {
      return;
    }

    // Integers go through toBytes, and booleans become 1 or 0. A Float is truncated toward zero,
    // so 3.9f sends 3. Byte arrays are sent unchanged, and any other type sends nothing.
    if (value instanceof Integer) {
      config.value = toBytes((Integer) value);
    } else if (value instanceof Boolean) {
      config.value = toBytes((Boolean) value ? 0x01 : 0x00);
    } else if (value instanceof Float) {
      config.value = toBytes((int) (float) (Float) value);
    } else if (value instanceof byte[]) {
      config.value = (byte[]) value;
    } else {
      return;
    }

    device.send(config);
  }

  /** A name blob (a bound value of bytes) takes the bytes as they came. */
  @Override public final ParamHandle resolve(ParamEvent event) {
    final ParamHandle param = super.resolve(event);
    // Only BoundValue handles get the bytes. The event's first argument must be the ParamMessage,
    // as DeviceConnection sets it.
    if (param instanceof BoundValue) {
      ((BoundValue<?>) param).handle(new Event<>(new BlobArgument(((ParamMessage) event.args[0]).value)));
    }
    return param;
  }

  private static byte[] toBytes(int value) {
    // The encoded value is five bytes long, the length DeviceConnection requires before it decodes
    // an incoming value.
    final byte[] bytes = new byte[5];
    PacketBuffer.encodeInt(value, bytes);
    return bytes;
  }

  // Splits a "section/group/parameter" path into the message address.
  static boolean parseInto(ParamMessage config, String name) {
    final int[] numbers = Splitter.splitInts(name, '/');
    // If the name yields fewer than three numbers, the method returns false and leaves the message
    // unchanged. Only the first three numbers are used.
    if (numbers.length < 3) {
      return false;
    }

    config.section = numbers[0];
    config.group = numbers[1];
    config.parameter = numbers[2];
    return true;
  }
}
