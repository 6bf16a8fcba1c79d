/*
 * Turns license text into a License, or a TrialLicense, in two passes. First it gathers name=value
 * pairs into a map, then it copies the known fields out. It throws IOException when a required
 * field is missing or empty, or when the expiry is not a number.
 */
package blob.parse;

import blob.model.License;
import blob.model.TrialLicense;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads the fields of a license text, one "name=value" per line, without verifying it.
 */
public final class LicenseFileParser {
    private LicenseFileParser() {
    }

    public static License parse(String text) throws IOException {
        Map<String, String> fields = new HashMap<String, String>();
        // Splits on LF or CRLF and trims names and values. Lines with no '=', or that start with
        // one, are skipped. A repeated name keeps its last value.
        for (String line : text.split("\r?\n")) {
            int eq = line.indexOf('=');
            if (eq > 0) {
                fields.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
            }
        }
        // Only the exact value true selects a trial license.
        License license = "true".equals(fields.get("trial")) ? new TrialLicense() : new License();
        license.productCode = required(fields, "productCode");
        license.featureKey = required(fields, "featureKey");
        license.appType = required(fields, "appType");
        // The hardware id and signature are optional and stay null when absent.
        license.hardwareId = fields.get("hardwareId");
        license.signature = fields.get("signature");
        try {
            // A missing expiresAt becomes 0, while a line such as expiresAt=abc raises
            // IOException.
            license.expiresAt = Long.parseLong(fields.getOrDefault("expiresAt", "0"));
        } catch (NumberFormatException e) {
            throw new IOException("Bad expiresAt: " + fields.get("expiresAt"));
        }
        return license;
    }

    private static String required(Map<String, String> fields, String name) throws IOException {
        String value = fields.get(name);
        if (value == null || value.isEmpty()) {
            throw new IOException("Missing license field: " + name);
        }
        return value;
    }
}
