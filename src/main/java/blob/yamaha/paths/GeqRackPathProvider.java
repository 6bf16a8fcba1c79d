/*
 * Supplies PEQ path strings for one graphic EQ rack, placing every band and shelving path under
 * the rack and A/B half given by OscPaths.getGeqRackPath.
 */
package blob.yamaha.paths;

import blob.peq.PeqPanel;

public final class GeqRackPathProvider implements PeqPanel.PathProvider {
   /**
    * Rack number fixed at construction and used in every path; the ab argument of each method
    * picks the half.
    */
   final int rackId;
   final OscPaths owner;

   public GeqRackPathProvider(OscPaths owner, int rackId) {
      this.owner = owner;
      this.rackId = rackId;
   }

   @Override
   public final String getBandFrequencyPath(int ab, int band) { return OscPaths.getGeqRackPath(rackId, ab) + "/PEQ/Band," + band + "/Frequency"; }
   @Override
   public final String getBandGainPath(int ab, int band) { return OscPaths.getGeqRackPath(rackId, ab) + "/PEQ/Band," + band + "/Gain"; }
   @Override
   public final String getBandQPath(int ab, int band) { return OscPaths.getGeqRackPath(rackId, ab) + "/PEQ/Band," + band + "/Q"; }
   @Override
   public final String getBandBypassPath(int ab, int band) { return OscPaths.getGeqRackPath(rackId, ab) + "/PEQ/Band," + band + "/Bypass"; }
   /**
    * Shelving paths carry no band number, only the rack and half.
    */
   @Override
   public final String getLowShelvingOnPath(int ab) { return OscPaths.getGeqRackPath(rackId, ab) + "/PEQ/LowShelving/On"; }
   @Override
   public final String getLowShelvingQPath(int ab) { return OscPaths.getGeqRackPath(rackId, ab) + "/PEQ/LowShelving/Q"; }
   @Override
   public final String getHighShelvingOnPath(int ab) { return OscPaths.getGeqRackPath(rackId, ab) + "/PEQ/HighShelving/On"; }
   @Override
   public final String getHighShelvingQPath(int ab) { return OscPaths.getGeqRackPath(rackId, ab) + "/PEQ/HighShelving/Q"; }
}
