/*
 * Exercises LicenseManager against a temporary config directory whose licenses subfolder holds
 * .lic files. Each test instance gets its own EventBus, and each manager gets a new KeyStore. With
 * that key store, reload and activate fail with CertificateException. The tests also cover file
 * removal by feature key, gating by expiry, catalogue lookups, the app-type check and the
 * key=value parser. Tests put licenses into activeLicenses directly to set up state without files.
 */
package blob.license;

import blob.event.EventBus;
import blob.feature.Feature;
import blob.keys.KeyStore;
import blob.model.License;
import blob.parse.LicenseFileParser;
import blob.platform.SystemHardwareId;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class LicenseManagerTest {
    @TempDir
    Path configDir;

    private final EventBus events = new EventBus();

    private LicenseManager manager() {
        // Every manager is built for app type "desktop" on the shared bus, so a subscription made
        // before construction sees what it publishes.
        return new LicenseManager(configDir.toString(), new KeyStore(), new SystemHardwareId(), "desktop", events);
    }

    private static String licenseText(String productCode, String featureKey) {
        // A minimal license body; expiresAt=0 counts as unexpired in the gating test below.
        return "productCode=" + productCode + "\nfeatureKey=" + featureKey
                + "\nappType=desktop\nexpiresAt=0\nhardwareId=abc\nsignature=AAAA\n";
    }

    private File licensesDir() throws IOException {
        // Creates licenses under the config directory on first use and returns it.
        return Files.createDirectories(configDir.resolve("licenses")).toFile();
    }

    @Test
    void reloadWithoutKeyPublishesErrorStatusAndKeepsLists() throws IOException {
        Files.writeString(new File(licensesDir(), "license_a.lic").toPath(), licenseText("a", "fx"));
        List<Object> published = new ArrayList<>();
        // Captures every payload published on event type 3.
        events.subscribe(3, (type, payload, source) -> published.add(payload));
        LicenseManager manager = manager();
        License kept = new License();
        // A license added before reload must still be listed after the reload fails.
        manager.activeLicenses.add(kept);

        manager.reload();

        // reload ends in state 2 with a CertificateException and publishes that same status object
        // exactly once.
        assertEquals(2, manager.getStatus().state);
        assertInstanceOf(CertificateException.class, manager.getStatus().error);
        assertEquals(List.of(manager.getStatus()), published);
        assertEquals(List.of(kept), manager.getActiveLicenses());
    }

    @Test
    void activateIsRefusedWithoutKeyAndWritesNothing() throws IOException {
        LicenseManager manager = manager();
        // Both calls throw before writing, so the licenses folder stays empty and no license
        // becomes active.
        assertThrows(CertificateException.class, () -> manager.activate(licenseText("a", "fx")));
        assertThrows(CertificateException.class, () -> manager.replaceLicense("fx", licenseText("a", "fx")));
        assertEquals(0, licensesDir().list().length);
        assertTrue(manager.getActiveLicenses().isEmpty());
    }

    @Test
    void removeLicensesDeletesMatchingFilesOnly() throws IOException {
        File dir = licensesDir();
        File match = new File(dir, "license_a.lic");
        File other = new File(dir, "license_b.lic");
        File notLicense = new File(dir, "notes.txt");
        Files.writeString(match.toPath(), licenseText("a", "fx"));
        Files.writeString(other.toPath(), licenseText("b", "eq"));
        // notes.txt carries the same feature key yet survives, so the file name decides which
        // files are removal candidates.
        Files.writeString(notLicense.toPath(), licenseText("c", "fx"));
        LicenseManager manager = manager();
        License active = LicenseFileParser.parse(licenseText("a", "fx"));
        manager.activeLicenses.add(active);

        // removeLicenses returns the active licenses it dropped and takes them out of the active
        // list.
        assertEquals(List.of(active), manager.removeLicenses("fx"));
        assertFalse(match.exists());
        assertTrue(other.exists());
        assertTrue(notLicense.exists());
        assertNull(manager.findLicense("fx"));
    }

    @Test
    void gatingNeedsAnUnexpiredLicenseForACataloguedProduct() throws IOException {
        LicenseManager manager = manager();
        Feature catalogued = () -> 0;
        assertFalse(manager.isUnlocked(catalogued));
        // A pack name the catalogue doesn't know counts as unlocked, while a catalogued pack needs
        // a license.
        assertTrue(manager.isPackUnlocked("no such pack"));
        assertFalse(manager.isPackUnlocked("RF Integration"));

        License expired = LicenseFileParser.parse(licenseText(LabelText.getText35(), "fx"));
        // expiresAt 1 counts as expired and 0 as never expiring; resetting it to 0 unlocks the
        // feature again.
        expired.expiresAt = 1;
        manager.activeLicenses.add(expired);
        assertFalse(manager.isUnlocked(catalogued));
        expired.expiresAt = 0;
        assertTrue(manager.isUnlocked(catalogued));
        assertSame(expired, manager.findLicense("fx"));
    }

    @Test
    void catalogLookups() {
        assertTrue(FeatureCatalog.findItemsMatching(null).isEmpty());
        // Flag 0 selects five features, and the feature for getText17 matches 27 catalogue items.
        assertEquals(5, FeatureCatalog.findFeaturesByFlag(0).size());
        assertTrue(FeatureCatalog.findFeature(LabelText.getText35()).matchesFlag(0));
        assertNull(FeatureCatalog.findFeature("unknown"));
        assertEquals(27, FeatureCatalog.findItemsMatching(FeatureCatalog.findFeature(LabelText.getText17())).size());
    }

    @Test
    void appTypeMustBeThisInstallations() {
        LicenseManager manager = manager();
        assertTrue(manager.isAppTypeAllowed("desktop"));
        assertFalse(manager.isAppTypeAllowed("mobile"));
    }

    @Test
    void parserReadsFieldsAndRejectsMissingOnes() throws IOException {
        License license = LicenseFileParser.parse(licenseText("a", "fx").replace("expiresAt=0", "expiresAt=5"));
        assertEquals("a", license.productCode);
        assertEquals(5, license.expiresAt);
        assertThrows(IOException.class, () -> LicenseFileParser.parse("productCode=a\nappType=x\n"));
        // Only expiresAt contains "=0", so this makes just that field non-numeric, which the
        // parser rejects.
        assertThrows(IOException.class, () -> LicenseFileParser.parse(licenseText("a", "fx").replace("=0", "=soon")));
    }
}
