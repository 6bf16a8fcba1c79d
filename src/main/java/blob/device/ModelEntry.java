package blob.device;

/**
 * A model of a device type, with the variant its ports are laid out by.
 */
public class ModelEntry {
    public final String name;
    /**
     * Passed to DeviceType.createPorts to lay out this model's ports.
     */
    public final int variant;

    public ModelEntry(String name, int variant) {
        this.name = name;
        this.variant = variant;
    }
}
