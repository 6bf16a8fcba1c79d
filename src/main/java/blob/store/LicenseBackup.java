package blob.store;

import blob.hwid.HardwareId;

/**
 * The store of trial licenses bound to one machine.
 */
public final class LicenseBackup {
    private final HardwareId hardwareId;

    public LicenseBackup(HardwareId hardwareId) {
        this.hardwareId = hardwareId;
    }
}
