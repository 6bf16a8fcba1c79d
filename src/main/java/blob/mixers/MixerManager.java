package blob.mixers;

import blob.app.App;
import blob.model.MixerModel;
import blob.network.NetworkSettings;

/**
 * The console model of the connected console, which the mixer screen shows; the app hands out
 * its network settings (a service) and its output routing (the named object "outRouting").
 */
public class MixerManager {
    public MixerModel mixer;
    private final App app;

    public MixerManager(App app) {
        this.app = app;
    }

    /** Sets the model, and the parts of it that the app hands out; the one before it is closed. */
    public void setMixer(MixerModel model) {
        // The old model is closed only when a different one replaces it; setting the same model
        // again leaves it open.
        if (mixer != null && mixer != model) {
            mixer.close();
        }
        mixer = model;
        // A null model puts null in both places.
        app.services.put(NetworkSettings.class, model == null ? null : model.network);
        app.namedObjects.put("outRouting", model == null ? null : model.routing);
    }
}
