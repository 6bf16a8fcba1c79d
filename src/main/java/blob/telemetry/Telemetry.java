package blob.telemetry;

/**
 * Stand-in for the telemetry service: there is no analytics service here, so each reported event
 * is written to the error log.
 */
public final class Telemetry {
    private static final Telemetry instance = new Telemetry();

    public static Telemetry get() {
        return instance;
    }

    public void report(TelemetryEvent event) {
        // Writes the event's toString to standard error.
        System.err.println("telemetry: " + event);
    }
}
