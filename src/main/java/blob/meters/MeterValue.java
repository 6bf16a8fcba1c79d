package blob.meters;

import blob.bb.ParamHandle;

/**
 * A meter the console reports, under its name: each update sets its value and tells its
 * listeners.
 */
public class MeterValue extends ParamHandle<Float> {
    public MeterValue(String name) {
        super(name, 0f);
    }

    /**
     * The meter itself is passed as the source of the change.
     */
    public void update(float value) {
        set(value, this);
    }
}
