package blob.nc;

import blob.bb.ParamHandle;
import blob.dd.SharedState;
import blob.dv.ParamKeys;
import blob.nj.DeviceContext;
import blob.xq.BandSet;

/**
 * Bands of a dynamic EQ.
 */
public final class BandStage {
    private BandStage() {
    }

    /** One dynamic-EQ band: its number, its first slot, its enable and the curve state its effect gives it. */
    public static class Slot extends BandSet {
        public final int index;
        public final int slotBase;
        /**
         * The curve state the band's effect gives it; null until set.
         */
        public SharedState param;

        public Slot(DeviceContext context, int index, DeviceContext.Ranges ranges, int slotBase, ParamHandle<Boolean> enable) {
            this.index = index;
            this.slotBase = slotBase;
            // Without an enable, the band has no ON parameter.
            if (enable != null) {
                addParam(ParamKeys.ON, enable);
            }
        }
    }
}
