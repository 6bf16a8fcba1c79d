package blob.device;

import java.net.InetAddress;

/**
 * A console that a connector or discovery found: its id and name, the session that talks to it,
 * and the local address it was reached from.
 */
public class DeviceInfo {
    public int id;
    public String name;
    /**
     * This is an Object so that any kind of session can be kept here.
     */
    public Object session;
    public InetAddress localAddress;
    /** For a discovery driver's entry: the maker, the service it announces and its model names. */
    public String vendor, serviceType;
    public String[] models;

    /**
     * Discovery drivers build their entries with id 0, leaving the other fields unset.
     */
    public DeviceInfo(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
