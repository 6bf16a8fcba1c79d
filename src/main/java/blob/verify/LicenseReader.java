/*
 * Parses a license text and accepts it only if it names a signature and a hardware id, that id
 * matches this machine, and the signature verifies over the text before the signature line. The
 * constructor reads the hardware id once, and every read compares against it. Unparsable text,
 * missing fields, a wrong machine and a bad signature each throw their own exception.
 */
package blob.verify;

import blob.hwid.HardwareId;
import blob.hwid.HardwareIdException;
import blob.model.License;
import blob.parse.LicenseFileParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.PublicKey;
import java.security.Signature;
import java.util.Base64;

/**
 * Reads a license text and verifies it: the "signature" line signs every line before it with the
 * vendor key (SHA256withRSA), and the license must be bound to this machine's hardware id.
 */
public final class LicenseReader {
    private static final String SIGNATURE_FIELD = "signature=";

    private final PublicKey key;
    private final String hardwareId;

    public LicenseReader(PublicKey key, HardwareId hardwareId) throws IOException, HardwareIdException {
        if (key == null) {
            throw new IOException("No license key");
        }
        this.key = key;
        this.hardwareId = hardwareId.get();
    }

    public License read(String text) throws InvalidLicenseException, HardwareIdException,
            LicenseFormatException, LicenseSignatureException {
        final License license;
        try {
            license = LicenseFileParser.parse(text);
        } catch (IOException e) {
            throw new InvalidLicenseException(e.getMessage());
        }
        // at is where the last signature line starts. When there is none, lastIndexOf returns -1,
        // which gives 0. For "a=1\nsignature=X" the match is at 3, so at is 4 and "a=1\n" is
        // signed.
        int at = text.startsWith(SIGNATURE_FIELD) ? 0 : text.lastIndexOf("\n" + SIGNATURE_FIELD) + 1;
        // An at of 0 also rejects a text that opens with the signature line, since nothing before
        // it would be signed.
        if (license.signature == null || at <= 0 || license.hardwareId == null) {
            throw new LicenseFormatException("License is not signed for a machine", license);
        }
        if (!hardwareId.equals(license.hardwareId)) {
            throw new LicenseSignatureException("License is for another machine", license);
        }
        try {
            Signature verifier = Signature.getInstance("SHA256withRSA");
            verifier.initVerify(key);
            verifier.update(text.substring(0, at).getBytes(StandardCharsets.UTF_8));
            if (verifier.verify(Base64.getDecoder().decode(license.signature))) {
                return license;
            }
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            // IllegalArgumentException comes from Base64 decoding of a malformed signature.
            throw new LicenseSignatureException(e.getMessage(), license);
        }
        throw new LicenseSignatureException("Bad license signature", license);
    }
}
