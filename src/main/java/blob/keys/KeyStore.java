package blob.keys;

import blob.license.KeySource;

import java.security.PublicKey;
import java.security.cert.CertificateException;

/**
 * The vendor key that license signatures are checked against. No key ships with this build and
 * nothing supplies one, so every request is refused and no license can be verified.
 */
public final class KeyStore implements KeySource {
    /**
     * Always throws, so every check that needs the key fails.
     */
    @Override
    public PublicKey getPublicKey() throws CertificateException {
        throw new CertificateException("No license key available");
    }
}
