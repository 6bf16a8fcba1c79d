/*
 * Decodes binary level packets into meter values on a mixer session. After a 20-byte header,
 * process walks a run of commands, each made of an id, a payload length and a payload, and the id
 * picks which channel group, port list, strip section or spectrum receives the values. Both reader
 * classes wrap the one PacketBuffer field, so every read by the MeterUpdater, an assigner lambda
 * or a loop in process advances the same position. After each command the position is moved to the
 * end of the declared payload, so the next command header is read from the right place. The set
 * and get callbacks do nothing.
 */
package blob.yamaha;

import blob.groups.ChannelGroup;
import blob.buffer.PacketBuffer;
import blob.io.IntReader;
import blob.levels.LevelTable;
import blob.meters.MeterPoint;
import blob.meters.MeterReader;
import blob.meters.MeterUpdater;
import blob.mixer.MixerLayout;
import blob.mixermodel.MixerSession;
import blob.protocol.MessageProcessor;
import blob.strips.Strip;
import blob.strips.StripBank;
import blob.strips.StripItem;
import blob.yamahasession.YamahaSession;

import java.util.List;

public final class CommandParser<T extends MixerLayout> implements MessageProcessor {
   protected final T device;
   protected final MixerSession<?> session;
   /**
    * Built with 0 and re-pointed at each incoming array by setData in process; both readers hold
    * this same instance, so their reads share one position.
    */
   private final PacketBuffer buffer = new PacketBuffer(0);
   protected final ByteLevelReader byteLevelReader;
   protected final GainCurveReader gainCurveReader;
   private final MeterUpdater applier;
   /**
    * Six meter points, one per MeterPoint subtype built in the constructor; the command id chooses
    * which of them the MeterUpdater fills for a given channel group.
    */
   protected final MeterPoint slotA;
   protected final MeterPoint slotB;
   protected final MeterPoint slotC;
   protected final MeterPoint slotD;
   protected final MeterPoint slotE;
   protected final MeterPoint slotF;
   /**
    * Each assigner reads one level byte from the shared buffer and writes it to the first or
    * second send or bus of a strip, so a payload handled through applyToChannels carries one byte
    * per strip in order.
    */
   private final ChannelAssigner sendAssignFirst;
   private final ChannelAssigner sendAssignSecond;
   private final ChannelAssigner busAssignFirst;
   private final ChannelAssigner busAssignSecond;

   public CommandParser(YamahaSession session) {
      this.byteLevelReader = new ByteLevelReader(this.buffer);
      this.gainCurveReader = new GainCurveReader(this.buffer);
      this.slotA = new MeterPoint.InputMeter();
      this.slotB = new MeterPoint.PostFaderMeter();
      this.slotC = new MeterPoint.PreFaderMeter();
      this.slotD = new MeterPoint.GateMeter();
      this.slotE = new MeterPoint.PostOnMeter();
      this.slotF = new MeterPoint.DynamicsMeter();
      this.sendAssignFirst = channel -> channel.sends[0].update(byteLevelReader.read());
      this.sendAssignSecond = channel -> channel.sends[1].update(byteLevelReader.read());
      this.busAssignFirst = channel -> channel.buses[0].update(byteLevelReader.read());
      this.busAssignSecond = channel -> channel.buses[1].update(byteLevelReader.read());
      this.session = session;
      // The session's layout is cast to T without a runtime check, because generic casts are
      // erased; the channel groups read in process come from this object.
      this.device = (T) session.layout;
      // The updater is given the same session, while the readers it is handed in process decide
      // how each byte becomes a level.
      this.applier = new MeterUpdater(session);
   }

   @Override
   public final void process(byte[] data, int length) {
      // Rejects the whole packet before any read if it is shorter than 30 bytes or claims more
      // bytes than the array holds, so the later length checks can rely on length.
      if(length < 30 || length > data.length) {
         return;
      }

      buffer.setData(data);
      // Skip the fixed-size header
      buffer.skip(20);

      // A command needs at least 8 bytes for its id and length fields; fewer trailing bytes end
      // the loop without being read.
      while(length - buffer.position() >= 8) {
         int commandId = IntReader.DEFAULT.readInt(buffer);
         int dataLength = IntReader.DEFAULT.readInt(buffer);
         int pos = buffer.position();
         // A negative length or one that runs past the packet stops parsing here, and the commands
         // after it are dropped rather than read out of bounds.
         if(dataLength < 0 || dataLength > length - pos) {
            break;
         }

         // Byte-table cases fill a channel group's meter point through the MeterUpdater, and
         // gain-curve cases do the same through GainCurveReader. The other cases feed port meters,
         // strip sends and buses, or the spectrum. Unknown ids skip their payload.
         switch (commandId) {
            case -2013134848:
               applier.apply(device.inputChannels, slotA, byteLevelReader);
               break;
            case -2013069312:
               applier.apply(device.inputChannels, slotC, byteLevelReader);
               break;
            case -2012676096:
               applier.apply(device.inputChannels, slotE, byteLevelReader);
               break;
            case -2011889664:
               applier.apply(device.mixChannels, slotA, byteLevelReader);
               break;
            case -2011693056:
               applier.apply(device.mixChannels, slotE, byteLevelReader);
               break;
            case -2011299840:
               applier.apply(device.mixChannels, slotB, byteLevelReader);
               break;
            case -2010972160:
               applier.apply(device.matrixChannels, slotA, byteLevelReader);
               break;
            case -2010775552:
               applier.apply(device.matrixChannels, slotE, byteLevelReader);
               break;
            case -2010382336:
               applier.apply(device.matrixChannels, slotB, byteLevelReader);
               break;
            case -2010054656:
               applier.apply(device.stereoChannels, slotA, byteLevelReader);
               break;
            case -2009858048:
               applier.apply(device.stereoChannels, slotE, byteLevelReader);
               break;
            case -2009464832:
               applier.apply(device.stereoChannels, slotB, byteLevelReader);
               break;
            // One byte per port in the group, written to session.ports starting at the group's
            // offset; with offset 8 and size 4, ports 8 to 11 are updated.
            case -2009137152: {
               ChannelGroup input = device.portGroup;
               for(int i = 0; i < input.size; i++) {
                  session.ports[input.offset + i].meter.update(byteLevelReader.read());
               }
               break;
            }
            // Twelve cases cover strip sections 0, 1 and 2, each with the first and second send
            // and the first and second bus.
            case -2009071616:
               this.applyToChannels(this.sendAssignFirst, 0);
               break;
            case -2009006080:
               this.applyToChannels(this.sendAssignSecond, 0);
               break;
            case -2008940544:
               this.applyToChannels(this.busAssignFirst, 0);
               break;
            case -2008875008:
               this.applyToChannels(this.busAssignSecond, 0);
               break;
            case -2008547328:
               this.applyToChannels(this.sendAssignFirst, 1);
               break;
            case -2008481792:
               this.applyToChannels(this.sendAssignSecond, 1);
               break;
            case -2008416256:
               this.applyToChannels(this.busAssignFirst, 1);
               break;
            case -2008350720:
               this.applyToChannels(this.busAssignSecond, 1);
               break;
            case -2008285184:
               this.applyToChannels(this.sendAssignFirst, 2);
               break;
            case -2008219648:
               this.applyToChannels(this.sendAssignSecond, 2);
               break;
            case -2008154112:
               this.applyToChannels(this.busAssignFirst, 2);
               break;
            case -2008088576:
               this.applyToChannels(this.busAssignSecond, 2);
               break;
            // The spectrum array is overwritten in place, one byte per element, before listeners
            // are notified; with no analyzer nothing is read and the skip below discards the
            // payload.
            case -2006384640:
               if(session.analyzer != null) {
                  float[] values = session.analyzer.spectrum.getValues();

                  for(int i = 0; i < values.length; ++i) {
                     values[i] = byteLevelReader.read();
                  }

                  session.analyzer.spectrum.notifyChanged(null);
               }
               break;
            // These cases decode bytes with the piecewise gain curve instead of LevelTable.
            case -1996161024:
               applier.apply(device.inputChannels, slotD, gainCurveReader);
               break;
            case -1995767808:
               applier.apply(device.inputChannels, slotF, gainCurveReader);
               break;
            case -1994784768:
               applier.apply(device.mixChannels, slotF, gainCurveReader);
               break;
            case -1993867264:
               applier.apply(device.matrixChannels, slotF, gainCurveReader);
               break;
            case -1992949760:
               applier.apply(device.stereoChannels, slotF, gainCurveReader);
               break;
            case -2012282880:
               applier.apply(device.inputChannels, slotB, byteLevelReader);
               break;
            default:
               // Skip unknown command
               buffer.skip(dataLength);
         }

         // Skip to the end of the command if not all data was consumed
         int remaining = dataLength - (buffer.position() - pos);
         // Realigns to the end of the payload when a handler read less than declared: with
         // dataLength 10 and 6 bytes read, 4 are skipped. The default case already consumed
         // everything, leaving 0.
         if(remaining > 0) {
            buffer.skip(remaining);
         }
      }
   }

   /**
    * Runs the assigner over the strips of one bank section; a missing strip bank means nothing is
    * read and process then skips the payload.
    */
   private void applyToChannels(ChannelAssigner assigner, int busIdx) {
      StripBank bank = this.session.stripBank;
      if(bank == null) return;
      List<StripItem> buses = bank.getSection(busIdx);
      // Strips of a section are taken as contiguous in bank.strips, starting at the first item's
      // index: a section of 3 items whose first index is 5 covers strips 5, 6 and 7.
      int start = buses.get(0).getIndex();
      int end = start + buses.size();

      for(int i = start; i < end; ++i) {
         assigner.assign(bank.strips[i]);
      }
   }

   /**
    * Neither callback changes state; all data handling happens in process.
    */
   @Override
   public final void onSetValues(int messageId, int... messageIdObject) {}

   @Override
   public final void onGetValues(int messageId, int... messageIdObject) {}

   protected interface ChannelAssigner {
      void assign(Strip channel);
   }

   /**
    * Turns one payload byte into a level by looking it up in LevelTable.
    */
   protected static final class ByteLevelReader implements MeterReader {
      private final PacketBuffer buffer;

      private ByteLevelReader(PacketBuffer buffer) {
         this.buffer = buffer;
      }

      @Override
      public final float read() {
         // Masking with 255 turns the signed byte into 0 to 255, so a raw -1 is looked up as 255.
         return LevelTable.fromByte(this.buffer.readByte() & 255);
      }
   }

   /**
    * Turns one payload byte into a dB value with four linear segments, used for the gate and
    * dynamics meter points.
    */
   protected static final class GainCurveReader implements MeterReader {
      private final PacketBuffer buffer;

      private GainCurveReader(PacketBuffer buffer) {
         this.buffer = buffer;
      }

      // Piecewise mapping of a raw byte to a dB value
      @Override
      public final float read() {
         int v = this.buffer.readByte() & 255;
         // Top segment, 0.1 dB per step: 175 gives 0, 125 gives -5 and 255 gives +8.
         if(v >= 125) {
            return (float)(175 - v) / -10.0F;
         } else if(v >= 55) {
            return (float)(125 - v) / -5.0F - 4.0F;
         } else {
            // At 42 and above the step is 1/2.166 dB, so 55 gives -18 and 42 about -24; below 42
            // it is 1 dB per step, so 41 gives -24 and 0 gives -65.
            return v >= 42?(float)(55 - v) / -2.166F - 18.0F:(float)(-(42 - v)) - 23.0F;
         }
      }
   }
}
