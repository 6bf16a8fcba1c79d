package blob.dz;

import blob.bb.ParamHandle;
import blob.dw.EqBand;
import blob.dw.EqHandle;
import blob.dw.EqPoint;
import blob.dw.EqView;
import blob.wp.Surface;

import java.util.List;

/**
 * Something an EQ view draws a curve for: its bands, nodes, gains and frequencies, and what the
 * view may do to them.
 */
public interface EqCurveSource {
    List<ParamHandle<Float>> getBands();

    EqBand[] getNodes();

    List<ParamHandle<Float>> getGainParams();

    ParamHandle<Boolean> getEnableParam();

    float[] getFrequencies();

    /** Sets every band to 0 dB; the changer is the source of the change. */
    void flatten(Object changer);

    boolean isFlattenable();

    void onDefMaintained(int key, Object changer);

    EqHandle getActiveHandle();

    /** Draws the source's own curve; false when it has none. */
    boolean drawCurve(Surface surface, float[] scratch, EqView view, int size, boolean yieldable);

    /**
     * Where the view places the indexed point horizontally; getPointY gives its vertical place.
     */
    float getPointX(EqPoint point, EqView view, int index);

    float getPointY(EqPoint point, EqView view, int index);

    void resetBand(EqView view, int index, Object changer);

    /**
     * How many options isOptionSet and toggleOption take.
     */
    int optionCount();

    boolean isOptionSet(int option);

    void toggleOption(int option);
}
