package blob.store;

import blob.hwid.HardwareId;

/**
 * The store of trial licenses bound to one machine.
 */
public final class LicenseBackup {
    public LicenseBackup(HardwareId hardwareId) {
    }
}
