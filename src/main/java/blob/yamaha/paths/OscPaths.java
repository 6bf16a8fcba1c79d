/*
 * Static helpers that build parameter path strings for input ports, channel links, graphic EQ
 * racks and plug-in racks by joining fixed segments with the given numbers after commas.
 */
package blob.yamaha.paths;

public final class OscPaths {
   public static String getInputPort(int slotId) {
      return "Processing/Omni/InputPort," + slotId;
   }

   public static String getIoUnitInputPort(int ioUnitId, int portId) {
      // IO unit 1, port 4 gives Mixing/DanteRemoteControl/IOUnit,1/InputPort,4.
      return "Mixing/DanteRemoteControl/IOUnit," + ioUnitId + "/InputPort," + portId;
   }

   public static String getInputLinkDynamicsPath(int inputLinkId, int dynamicsId) {
      // Builds on the channel-link input path, so link 2 with dynamics 0 gives
      // Mixing/ChannelLink/Input,2/Dynamics,0.
      return getChannelLinkInputPath(inputLinkId) + "/Dynamics," + dynamicsId;
   }

   public static String getChannelLinkInputPath(int linkId) {
      return "Mixing/ChannelLink/Input," + linkId;
   }

   public static String getChannelLinkOutputPath(int linkId) {
      return "Mixing/ChannelLink/Output," + linkId;
   }

   public static String getGeqRackPath(int rackId, int rackSubId) {
      return "Mixing/GEQRack2," + rackId + "/AB," + rackSubId;
   }

   /**
    * The one instance method here, so it needs an OscPaths object; space 0, slot 1, channel 2
    * gives Mixing/PremiumRack,0/Slot,1/InputPort,2/Patch/Source.
    */
   public final String getPremiumPatchSourcePath(int space, int slot, int channel) {
      return "Mixing/PremiumRack," + space + "/Slot," + slot + "/InputPort," + channel + "/Patch/Source";
   }

   public static String getPremiumPlugInPath(int space, int channel) {
      // Uses the PremiumRack root instead of Mixing, so space 1, channel 0 gives
      // PremiumRack/PremiumRack2,1/PlugIn,0.
      return "PremiumRack/PremiumRack2," + space + "/PlugIn," + channel;
   }

}
