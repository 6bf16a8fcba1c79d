package blob.nj;

import blob.xq.BandSet;

/**
 * An FX model: it binds its parameters to its context's slots in defineParams and names itself.
 * The context is reached under the three names the effects use.
 */
public abstract class BaseEffect extends BandSet {
    protected final DeviceContext context, _context, ctx;

    protected BaseEffect(DeviceContext context) {
        this.context = this._context = this.ctx = context;
    }

    public abstract void defineParams();

    public abstract String getName();

    public abstract String getCategory();

    /** The id that presets of this effect are stored under. */
    public String getPresetId() {
        return getPresetKey();
    }

    public String getPresetKey() {
        return null;
    }
}
