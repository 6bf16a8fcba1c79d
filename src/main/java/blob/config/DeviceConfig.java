package blob.config;

/**
 * What a console model is configured with when its layout is made.
 */
public class DeviceConfig {
}
