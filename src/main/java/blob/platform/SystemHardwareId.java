/*
 * Builds a machine id from the hex hardware address of each non-loopback interface that has one.
 * The addresses are sorted, joined with commas and hashed with SHA-256 into a 64-character hex
 * string. Enumeration and digest failures are rethrown as HardwareIdException.
 */
package blob.platform;

import blob.hwid.HardwareId;
import blob.hwid.HardwareIdException;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.HexFormat;
import java.util.TreeSet;

/**
 * This machine's hardware id: a SHA-256 digest of its sorted network hardware addresses.
 */
public final class SystemHardwareId extends HardwareId {
    @Override
    public String get() throws HardwareIdException {
        // A TreeSet sorts and drops duplicates, so the order in which interfaces are listed cannot
        // change the id.
        TreeSet<String> addresses = new TreeSet<String>();
        try {
            for (NetworkInterface nic : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = nic.getHardwareAddress();
                if (mac != null && mac.length > 0 && !nic.isLoopback()) {
                    addresses.add(HexFormat.of().formatHex(mac));
                }
            }
        } catch (SocketException e) {
            throw new HardwareIdException(e.getMessage());
        }
        // With no qualifying address the id is refused rather than made from a hash of nothing.
        if (addresses.isEmpty()) {
            throw new HardwareIdException("No network hardware address");
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest(String.join(",", addresses).getBytes(StandardCharsets.UTF_8));
            return HexFormat.of().formatHex(digest);
        } catch (NoSuchAlgorithmException e) {
            throw new HardwareIdException(e.getMessage());
        }
    }
}
