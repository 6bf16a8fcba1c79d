package blob.store;

import blob.hwid.HardwareId;

/**
 * The store of licenses bound to one machine.
 */
public final class LicenseStore {
    private final HardwareId hardwareId;

    public LicenseStore(HardwareId hardwareId) {
        this.hardwareId = hardwareId;
    }
}
