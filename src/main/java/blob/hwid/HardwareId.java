package blob.hwid;

/**
 * The id that binds a license to one machine.
 */
public abstract class HardwareId {
    /**
     * Throws when this machine's id cannot be read.
     */
    public abstract String get() throws HardwareIdException;
}
