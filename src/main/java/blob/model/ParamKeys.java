/*
 * Holds two public string fields tagged with the SerialKey keys "f" and "d".
 */
package blob.model;

import blob.serial.SerialKey;

public class ParamKeys {

    @SerialKey(key = "f")
    public String fKey;
    @SerialKey(key = "d")
    public String dKey;
}
