/*
 * Builds the text parameter paths used to read and write one channel's settings. Each path starts
 * from getBasePath, which joins the Mixing root, a type name chosen from the channel group's type
 * and the channel index plus an offset. Fixed suffixes are then appended for fader, label, delay,
 * PEQ band, dynamics and send parameters. Send paths also need the target group's type, so ToMix
 * or ToMatrix is chosen from it. Parameters this builder has no path for return null.
 */
package blob.yamaha.paths;

import blob.channel.ChannelSource;
import blob.channelpaths.ChannelPaths;
import blob.groups.ChannelGroup;
import blob.model.ChannelModel;
import blob.peq.PeqPanel;

public final class Dm7PathBuilder extends ChannelPaths implements ChannelSource, PeqPanel.PathProvider {
   public Dm7PathBuilder(ChannelModel<?> data) {
      super(data);
   }

   @Override
   public final String getLabelNamePath() {
      // For an input channel with index 3 this gives Mixing/InputChannel,3/Label/Name.
      return this.getBasePath(0) + "/Label/Name";
   }

   @Override
   public final String getLabelColorPath() {
      return this.getBasePath(0) + "/Label/Color";
   }

   @Override
   public final String getInputPhasePath() {
      return this.getBasePath(0) + "/Input/Phase";
   }

   @Override
   public final String getFaderLevelPath() {
      return this.getBasePath(0) + "/Fader/Level";
   }

   @Override
   public final String getFaderOnPath() {
      return this.getBasePath(0) + "/Fader/On";
   }

   @Override
   public final String getMuteGroupAssignPath(int muteGroup) {
      // The group number is appended after a comma, so group 2 gives .../MuteGroup/Assign,2.
      return this.getBasePath(0) + "/MuteGroup/Assign," + muteGroup;
   }

   @Override
   public final String getDcaAssignPath(int dca) {
      return this.getBasePath(0) + "/DCA/Assign," + dca;
   }

   /**
    * The name and send lookups return null for every index, so callers get no path from them.
    */
   @Override
   public final String channelName(int zeroIdx) {
      return null;
   }

   @Override
   public final String channelAt(int zeroIdx, int subId) {
      return null;
   }

   @Override
   public final String sendName(int zeroIdx, int subId) {
      return null;
   }

   @Override
   public final String getSignalRelationPath() {
      return this.getBasePath(0) + "/Signal/Relation";
   }

   @Override
   public final String getInsertOnPath() {
      return this.getBasePath(0) + "/Insert/On";
   }

   @Override
   public final String getDelayOnPath() {
      return this.getBasePath(0) + "/Delay/On";
   }

   /**
    * The direct out, gate, compressor and several EQ getters below all return null, so callers get
    * no path for those settings.
    */
   @Override
   public final String getDirectOutOnPath() {
      return null;
   }

   @Override
   public final String getDirectOutLevelPath() {
      return null;
   }

   @Override
   public final String getDirectOutPointPath() {
      return null;
   }

   @Override
   public final String getGateOnPath() {
      return null;
   }

   @Override
   public final String getGateThresholdPath() {
      return null;
   }

   @Override
   public final String getGateRangePath() {
      return null;
   }

   @Override
   public final String getCompOnPath() {
      return null;
   }

   @Override
   public final String getCompThresholdPath() {
      return null;
   }

   @Override
   public final String getCompRatioPath() {
      return null;
   }

   @Override
   public final String getCompAttackPath() {
      return null;
   }

   @Override
   public final String getCompReleasePath() {
      return null;
   }

   @Override
   public final String getCompGainPath() {
      return null;
   }

   @Override
   public final String getCompKneePath() {
      return null;
   }

   @Override
   public final String getDelayTimePath() {
      return this.getBasePath(0) + "/Delay/Time";
   }

   @Override
   public final String getCueOnPath() {
      // Cue uses the Volatile root instead of Mixing and always addresses Cue,0 of the channel.
      return "Volatile/" + this.channelKey(0) + "/Cue,0/On";
   }

   @Override
   public final String getStereoPanPath() {
      // Group type 6, which getChannelType names Stereo, uses the Out/Balance path; every other
      // type uses ToStereo/Pan.
      return this.channel.group.type == 6?this.getBasePath(0) + "/Out/Balance":this.getBasePath(0) + "/ToStereo/Pan";
   }

   @Override
   public final String getStereoLinkPath() {
      return null;
   }

   public final String getToStereoPath(int stereoNo) {
      // 0 selects ToStereoA and any other number, including negative ones, selects ToStereoB.
      return this.getBasePath(0) + "/ToStereo/ToStereo" + (stereoNo == 0?"A":"B");
   }

   @Override
   public final String getInputGainPath() {
      return this.getBasePath(0) + "/Input/Gain";
   }

   @Override
   public final String getPhantomPowerPath() {
      return null;
   }

   @Override
   public final String getInputSourcePath(int band) {
      return null;
   }

   @Override
   public final String getDigitalGainPath() {
      return null;
   }

   @Override
   public final String getBandTypePath(int band, int subBand) {
      return null;
   }

   @Override
   public final String getBandFrequencyPath(int bank, int band) {
      // For bank 1, band 2 on Mix,0 this gives Mixing/Mix,0/PEQ/Bank,1/Band,2/Frequency.
      return this.buildBandPath(bank, band) + "/Frequency";
   }

   @Override
   public final String getBandOnPath(int band, int subBand) {
      return null;
   }

   @Override
   public final String getBandGainPath(int bank, int band) {
      return this.buildBandPath(bank, band) + "/Gain";
   }

   @Override
   public final String getBandWidthPath(int band, int subBand) {
      return null;
   }

   @Override
   public final String getBandQPath(int bank, int band) {
      return this.buildBandPath(bank, band) + "/Q";
   }

   @Override
   public final String getEqOnPath(int band) {
      return null;
   }

   @Override
   public final String getBandBypassPath(int bank, int band) {
      return this.buildBandPath(bank, band) + "/Bypass";
   }

   @Override
   public final String getLowShelvingOnPath(int bank) {
      return this.getPeqBankPath(bank) + "/LowShelving/On";
   }

   @Override
   public final String getLowShelvingQPath(int bank) {
      return this.getPeqBankPath(bank) + "/LowShelving/Q";
   }

   @Override
   public final String getHighShelvingOnPath(int bank) {
      return this.getPeqBankPath(bank) + "/HighShelving/On";
   }

   @Override
   public final String getHighShelvingQPath(int bank) {
      return this.getPeqBankPath(bank) + "/HighShelving/Q";
   }

   @Override
   public final String getBandSlopePath(int band, int subBand) {
      return null;
   }

   @Override
   public final String getEqTypePath() {
      return null;
   }

   @Override
   public final String getEqFlatPath() {
      return null;
   }

   @Override
   public final String getEmptyPath() {
      // Returns an empty string rather than null.
      return "";
   }

   public final String getLpfPath(int bank) {
      // The bank number is used directly as the filter index, so bank 1 gives .../LPF,1.
      return this.getBasePath(0) + "/LPF," + bank;
   }

   public final String getHpfPath(int bank) {
      return this.getBasePath(0) + "/HPF," + bank;
   }

   @Override
   public final String getLevelPath(ChannelGroup mixType, int ch, int matrixNo) {
      return this.buildSendPath(mixType, ch, matrixNo) + "/Level";
   }

   @Override
   public final String getOnPath(ChannelGroup mixType, int ch, int matrixNo) {
      return this.buildSendPath(mixType, ch, matrixNo) + "/On";
   }

   @Override
   public final String getPanPath(ChannelGroup mixType, int ch) {
      // Pan always uses send index 0.
      return this.buildSendPath(mixType, ch, 0) + "/Pan";
   }

   @Override
   public final String getPrePath(ChannelGroup mixType, int ch, int matrixNo) {
      return this.buildSendPath(mixType, ch, matrixNo) + "/Pre";
   }

   public final String getDynamicsBankPath(int dynamics, int bank) {
      // Channels without option 0 use a single Dynamics node; with it, the dynamics number is
      // inserted, as in .../Dynamics,1/Bank,0.
      return !this.channel.hasOption(0)?this.getBasePath(0) + "/Dynamics/Bank," + bank:this.getBasePath(0) + "/Dynamics," + dynamics + "/Bank," + bank;
   }

   public final String getPeqBankPath(int bank) {
      return this.getBasePath(0) + "/PEQ/Bank," + bank;
   }

   /**
    * Mix targets (type 4) give ToMix and matrix targets (type 7) give ToMatrix; any other type
    * returns null, and the caller appends its suffix to that null.
    */
   private String buildSendPath(ChannelGroup mixType, int ch, int matrixNo) {
      switch(mixType.type) {
      case 4:
         // ch is an offset added to this channel's own index, not an absolute channel number.
         return this.getBasePath(ch) + "/ToMix," + matrixNo;
      case 7:
         return this.getBasePath(ch) + "/ToMatrix," + matrixNo;
      default:
         return null;
      }
   }

   private String buildBandPath(int bank, int band) {
      return this.getPeqBankPath(bank) + "/Band," + band;
   }

   public final String getBasePath(int ch) {
      return "Mixing/" + this.channelKey(ch);
   }

   private String channelKey(int ch) {
      // Index 4 with offset 2 gives InputChannel,6 for an input channel.
      return this.getChannelType() + "," + (this.channel.index + ch);
   }

   private String getChannelType() {
      // Maps group types 0, 4, 6, 7 and 8 to path names; any other type returns null.
      switch(this.channel.group.type) {
      case 0:
         return "InputChannel";
      case 4:
         return "Mix";
      default:
         return null;
      case 6:
         return "Stereo";
      case 7:
         return "Matrix";
      case 8:
         return "DCA";
      }
   }

}
