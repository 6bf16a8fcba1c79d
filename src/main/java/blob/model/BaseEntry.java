/*
 * Tags a public serial number field with the SerialKey key "sn".
 */
package blob.model;

import blob.serial.SerialKey;

public class BaseEntry {

    @SerialKey(key = "sn")
    public String serialNumber;
}
