package blob.meters;

/**
 * An input port of the console, with its meter.
 */
public class InputPort {
    public final MeterValue meter;

    public InputPort(String name) {
        // The meter is named with the name the port is given.
        meter = new MeterValue(name);
    }
}
