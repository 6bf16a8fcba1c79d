package blob.store;

import blob.hwid.HardwareId;

/**
 * The store of licenses bound to one machine.
 */
public final class LicenseStore {
    public LicenseStore(HardwareId hardwareId) {
    }
}
