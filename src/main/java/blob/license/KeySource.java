/*
 * Supplies the public key that LicenseManager hands to each LicenseReader.
 */
package blob.license;

import java.security.PublicKey;
import java.security.cert.CertificateException;

public interface KeySource {
    public PublicKey getPublicKey() throws CertificateException;
}
