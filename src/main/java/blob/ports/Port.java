package blob.ports;

import blob.bb.ParamHandle;

/**
 * A signal port of a processing node: its name, its switch and its latest samples.
 */
public class Port {
    public final String name;
    public ParamHandle<Boolean> enabled;
    /**
     * Starts empty, so a port that never received samples adds nothing when mixed.
     */
    public float[] samples = new float[0];

    public Port(String name, ParamHandle<Boolean> enabled) {
        this.name = name;
        this.enabled = enabled;
    }

    public ParamHandle<Boolean> enabledParam() {
        return enabled;
    }
}
