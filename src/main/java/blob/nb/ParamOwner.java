package blob.nb;

import blob.bb.ParamHandle;
import blob.dd.SharedState;
import blob.dg.ParamBinder;
import blob.dv.ParamKeys;
import blob.dv.ParamKeys.EnvParamKeys;
import blob.ee.DbScale;
import blob.nj.DeviceContext;
import blob.xq.BandSet;

/**
 * What a channel-strip effect hands one of its modules: the module's enable, threshold, gain and
 * mode parameters, its meter state, its mode number and option flags, and the slots. The effects
 * override these roles under four sets of names; each role's first name reaches the others in
 * turn, so an override under any of them answers it.
 */
public abstract class ParamOwner {
    protected final DeviceContext context;

    public ParamOwner(DeviceContext context) {
        this.context = context;
    }

    /**
     * Enable role: enableParam, getBypass, enabledHandle, in that order. Overriding a later name
     * answers the earlier ones, but not the reverse; null if none is overridden.
     */
    public ParamHandle<Boolean> enableParam() {
        return getBypass();
    }

    public ParamHandle<Boolean> getBypass() {
        return enabledHandle();
    }

    public ParamHandle<Boolean> enabledHandle() {
        return null;
    }

    /**
     * Threshold role: thresholdParam, getGain, mixHandle, levelParam. Despite its name, getGain
     * belongs to this role, not to gainParam's.
     */
    public ParamHandle<Float> thresholdParam() {
        return getGain();
    }

    public ParamHandle<Float> getGain() {
        return mixHandle();
    }

    public ParamHandle<Float> mixHandle() {
        return levelParam();
    }

    public ParamHandle<Float> levelParam() {
        return null;
    }

    /**
     * Gain role: gainParam, gainHandle, auxLevelParam.
     */
    public ParamHandle<Float> gainParam() {
        return gainHandle();
    }

    public ParamHandle<Float> gainHandle() {
        return auxLevelParam();
    }

    public ParamHandle<Float> auxLevelParam() {
        return null;
    }

    /**
     * Mode role: modeParam, then modeHandle; null by default.
     */
    public ParamHandle<Integer> modeParam() {
        return modeHandle();
    }

    public ParamHandle<Integer> modeHandle() {
        return null;
    }

    /**
     * Meter state role: state, getState, sharedState, meter; null by default.
     */
    public SharedState state() {
        return getState();
    }

    public SharedState getState() {
        return sharedState();
    }

    public SharedState sharedState() {
        return meter();
    }

    public SharedState meter() {
        return null;
    }

    /**
     * Mode number: getMode, getIndex, baseIndex, channelIndex; 0 by default.
     */
    public int getMode() {
        return getIndex();
    }

    public int getIndex() {
        return baseIndex();
    }

    public int baseIndex() {
        return channelIndex();
    }

    public int channelIndex() {
        return 0;
    }

    /**
     * Option test: isSelected, hasOption, hasFlag; no option is set by default.
     */
    public boolean isSelected(int option) {
        return hasOption(option);
    }

    public boolean hasOption(int option) {
        return hasFlag(option);
    }

    public boolean hasFlag(int option) {
        return false;
    }

    /**
     * Setting an option: select, setOption, setFlag; by default nothing happens.
     */
    public void select(int option) {
        setOption(option);
    }

    public void setOption(int option) {
        setFlag(option);
    }

    public void setFlag(int option) {
    }

    /**
     * The slots of the effect's context; slots() leads here.
     */
    public ParamBinder[] getSlots() {
        return context.params;
    }

    public ParamBinder[] slots() {
        return getSlots();
    }

    /**
     * Adds this owner's parameters to a module under the shared keys, gives its meter state the
     * module's scale (when it has one) and returns that state.
     */
    public SharedState attach(BandSet module, DbScale scale) {
        // attach reads only each role's first name, so these answer for the whole chain.
        put(module, ParamKeys.ON, enableParam());
        put(module, EnvParamKeys.THRESHOLD, thresholdParam());
        put(module, ParamKeys.GAIN, gainParam());
        put(module, ParamKeys.MODE, modeParam());
        SharedState state = state();
        // The state is returned even when null, or when no scale is given.
        if (state != null && scale != null) {
            state.scale = scale;
        }
        return state;
    }

    private static void put(BandSet module, String key, ParamHandle<?> param) {
        // A role no one overrides adds no key to the module.
        if (param != null) {
            module.addParam(key, param);
        }
    }
}
