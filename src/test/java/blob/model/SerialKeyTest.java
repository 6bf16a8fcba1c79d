/*
 * Checks that ExtendedEntry and ParamKeys are encoded and bound under short JSON keys through
 * JsonEncoder, JsonBinder and JsonText.
 */
package blob.model;

import blob.json.JsonBinder;
import blob.json.JsonEncoder;
import blob.json.JsonText;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class SerialKeyTest {
    @Test
    void theRecordsAreWrittenAndReadUnderTheirShortKeys() throws Exception {
        ExtendedEntry entry = new ExtendedEntry();
        entry.serialNumber = "S-1";
        entry.code = "C7";
        entry.name = "Stage";
        JsonText text = new JsonText();
        // The encoded key order c, n, sn differs from the order in which the fields were assigned.
        assertEquals("{\"c\":\"C7\",\"n\":\"Stage\",\"sn\":\"S-1\"}", text.write(JsonEncoder.encode(entry, false)));
        // Binding accepts the keys in a different order from the encoded one.
        ExtendedEntry read = JsonBinder.bind(new ExtendedEntry(), text.parse("{\"sn\":\"S-2\",\"c\":\"C8\",\"n\":\"Booth\"}"), false);
        assertEquals("S-2", read.serialNumber);
        assertEquals("C8", read.code);
        assertEquals("Booth", read.name);
        ParamKeys keys = JsonBinder.bind(new ParamKeys(), text.parse("{\"f\":\"gain\",\"d\":\"mix\"}"), false);
        assertEquals("gain", keys.fKey);
        assertEquals("mix", keys.dKey);
        // ParamKeys writes f before d, the same order as the parsed input.
        assertEquals("{\"f\":\"gain\",\"d\":\"mix\"}", text.write(JsonEncoder.encode(keys, false)));
    }
}
