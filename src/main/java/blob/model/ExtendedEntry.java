/*
 * Adds code and name fields, tagged "c" and "n", beside the inherited serial number.
 */
package blob.model;

import blob.serial.SerialKey;

public class ExtendedEntry extends BaseEntry {
	
    @SerialKey(key = "c")
    public String code;
    @SerialKey(key = "n")
    public String name;
}
