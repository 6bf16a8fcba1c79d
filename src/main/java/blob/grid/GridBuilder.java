package blob.grid;

import blob.layout.ViewBuilder;
import blob.mixermodel.MixerModel;

/**
 * Builds a pad grid over a mixer model's parameters.
 */
public abstract class GridBuilder<M extends MixerModel> extends ViewBuilder<Grid, M> {
    /**
     * The model is handed to the view builder as given.
     */
    protected GridBuilder(M model) {
        super(model);
    }
}
