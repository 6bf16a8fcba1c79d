/*
 * Decodes section payloads into the mixer model's channels and requests those sections from the
 * device. DeviceConnection gets it from the host and sets its sender. It calls applyParams or
 * applyExtended with a payload positioned at a group's first record. Each method reads records in
 * order and writes decoded levels into the channels from offset to offset + size - 1. sendInit
 * sends only when the guard grants it, and reset clears the sender and the guard.
 */
package blob.colorprotocol;

import blob.buffer.PacketBuffer;
import blob.channels.Channel;
import blob.mixer2.PluginHost;
import blob.groups.ChannelGroup;
import blob.io.WordReader;
import blob.messages.DataMessage;
import blob.messages.Header;
import blob.mixermodel.MixerModel;
import blob.output.Sender;
import blob.sink.SendGuard;
import blob.sink.ValueSink;

public final class ProtocolHandler implements ValueSink {
  private final SendGuard guard = new SendGuard();
  final MixerModel<?> model;
  Sender sender;

  public ProtocolHandler(PluginHost model) {
    super();
    this.model = model;
  }

  final void applyParams(PacketBuffer buffer, ChannelGroup range) {
    final int limit = range.offset + range.size;
    // Each channel consumes six words, and only the first, second and fourth are decoded. A group
    // with offset 8 and size 24 reads 144 words, covering channels 8 to 31.
    for (int offset = range.offset; offset < limit; offset++) {
      float v1, v2, v4;
      WordReader b = buffer;
      v1 = DataMessage.decodeLevel(b.readWord());
      v2 = DataMessage.decodeLevel(b.readWord());
      b.readWord();
      v4 = DataMessage.decodeLevel(b.readWord());
      b.readWord();
      b.readWord();

      final Channel channel = model.channels[offset];
      channel.primary.set(v1);
      channel.secondary.set(v4);
      channel.refresh();
      channel.values[0].set(v1);
      channel.values[1].set(v2);
    }
  }

  final void applyExtended(PacketBuffer buffer, ChannelGroup range) {
    final int limit = range.offset + range.size;
    // Each record's length depends on the channel's extended option, so a channel with the wrong
    // flag shifts every later channel in the group.
    for (int offset = range.offset; offset < limit; offset++) {
      float v1, v2, v3, v5, v8, v10;
      v1 = DataMessage.decodeLevel(buffer.readWord());
      buffer.readWord();
      v2 = DataMessage.decodeLevel(buffer.readWord());
      v3 = DataMessage.decodeLevel(buffer.readWord());
      buffer.skip(2);
      v5 = DataMessage.decodeLevel(buffer.readWord());
      buffer.readWord();
      buffer.readWord();
      buffer.readWord();
      buffer.readWord();

      final Channel channel = model.channels[offset];
      channel.primary.set(v1);
      channel.secondary.set(v5);
      // Here reset runs before refresh, whereas applyParams only refreshes.
      channel.reset();
      channel.refresh();
      channel.values[0].set(v2);
      channel.values[1].set(v3);
      // Extended channels carry two more values in the same record.
      if (channel.options.extended) {
        v8 = DataMessage.decodeLevel(buffer.readWord());
        buffer.skip(5);
        v10 = DataMessage.decodeLevel(buffer.readWord());
        channel.extraPrimary.set(v8);
        channel.extraSecondary.set(v10);
        buffer.skip(3);
      }
    }
  }

  @Override public final void sendInit(boolean reset) {
    if (guard.tryAcquire(0)) {
      DataMessage message = new DataMessage(new Header());
      message.header.command = 0x30;
      message.opcode = 0x21;
      byte extendedSection = 0x00;
      byte thirdSection = 0x01;
      byte fifthSection = 0x03;
      byte fourthSection = 0x02;
      byte levelSection = 0x16;

      // Sections are requested in the order 0, 1, 3, 2, 0x16, which are exactly the sections that
      // onPacketParsed handles.
      final byte[] bytes = new byte[]{extendedSection, thirdSection, fifthSection, fourthSection, levelSection};
      // The one-byte payload and the message are reused across the loop. Only the section changes
      // between sends, and group and parameter are reset to 0x7f each time.
      message.payload = new PacketBuffer(2);
      message.payload.writeByte(0);
      final int limit = bytes.length;
      for (int i = 0; i < limit; i++) {
        message.section = bytes[i];
        message.parameter = 0x7f;
        message.group = 0x7f;
        sender.send(message.encode().toBytes());
      }
    }
  }

  @Override public final void onValues(int port, int... values) {
  }

  @Override public final void onRange(int port, int... values) {
  }

  @Override public final void reset() {
    // Queued output is dropped before the guard is reset, so a following sendInit starts from an
    // empty queue.
    sender.clear();
    guard.reset();
  }
}
