package blob.mixers;

import blob.model.MixerModel;

/**
 * The console model of the connected console, which the mixer screen shows.
 */
public class MixerManager {
    public MixerModel mixer;

    /** Sets the model; the one before it is closed. */
    public void setMixer(MixerModel model) {
        if (mixer != null && mixer != model) {
            mixer.close();
        }
        mixer = model;
    }
}
