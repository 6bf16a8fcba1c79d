package blob.nj;

import blob.xq.BandSet;

/**
 * An FX model: it binds its parameters to its context's slots in defineParams and names itself.
 */
public abstract class BaseEffect extends BandSet {
    protected final DeviceContext context;

    protected BaseEffect(DeviceContext context) {
        this.context = context;
    }

    /**
     * Each model binds its parameters to the context's slots here.
     */
    public abstract void defineParams();

    public abstract String getName();

    public abstract String getCategory();

    /** The id that presets of this effect are stored under. */
    public String getPresetId() {
        // Defaults to getPresetKey, which is null unless a model overrides it.
        return getPresetKey();
    }

    public String getPresetKey() {
        return null;
    }
}
