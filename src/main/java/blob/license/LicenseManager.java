/*
 * Keeps in-memory lists of valid and invalid licenses read from the licenses folder under the
 * config directory, and answers unlock queries against them. reload rebuilds both lists from the
 * .lic files with a LicenseReader built from the KeySource key and the hardware id, then publishes
 * a Status through BaseStatusHolder.setStatus. activate and replaceLicense check new license text,
 * update the lists and write the file, while removeLicenses deletes matching files. isUnlocked and
 * isPackUnlocked map a feature or pack to FeatureCatalog definitions and look for an unexpired
 * active license with a matching product code.
 */
package blob.license;

import blob.event.EventBus;
import blob.feature.Feature;
import blob.files.ExtensionFilter;
import blob.files.FileReader;
import blob.hwid.HardwareId;
import blob.hwid.HardwareIdException;
import blob.keys.KeyStore;
import blob.model.License;
import blob.model.TrialLicense;
import blob.parse.LicenseFileParser;
import blob.platform.SystemHardwareId;
import blob.product.ProductDefinition;
import blob.store.LicenseBackup;
import blob.store.LicenseStore;
import blob.text.StringDecoder;
import blob.verify.InvalidLicenseException;
import blob.verify.LicenseFormatException;
import blob.verify.LicenseReader;
import blob.verify.LicenseSignatureException;

import java.io.File;
import java.io.IOException;
import java.security.PublicKey;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Allows management of software licenses.
 */
public final class LicenseManager extends BaseStatusHolder implements LicenseService {
    private final File licenseDir;
    private final KeySource keyProvider;

    /**
     * Public and returned as-is by getActiveLicenses, so callers share and can modify the list
     * that unlock checks read.
     */
    public final List<License> activeLicenses = new ArrayList<License>();
    /**
     * Licenses that parsed but failed format or signature checks; kept so findLicense and activate
     * can report them.
     */
    private final List<License> invalidLicenses = new ArrayList<License>();
    private final String appType;
    public final HardwareId hardwareId;

    public LicenseManager(final String configDir, KeyStore keyProvider,
                          SystemHardwareId hardwareId, String archType,
                          EventBus eventSink) {
        super(eventSink);
        this.licenseDir = new File(configDir, "licenses");
        this.keyProvider = keyProvider;
        this.hardwareId = hardwareId;
        this.appType = archType;
    }

    @Override
    public final HardwareId getHardwareId() {
        return hardwareId;
    }
    @Override
    public final String getAppType() {
        return appType;
    }
    /**
     * This and getTrialStore create a new object bound to the hardware id on every call; none is
     * cached.
     */
    @Override
    public final LicenseStore getLicenseStore() { return new LicenseStore(hardwareId); }
    @Override
    public final LicenseBackup getTrialStore() { return new LicenseBackup(hardwareId); }
    @Override
    public final List<License> getActiveLicenses()  { return this.activeLicenses; }
    @Override
    public final List<License> getInvalidLicenses() { return this.invalidLicenses; }

    @Override
    public final boolean isUnlocked(final Feature feature) {
        return isAnyUnlocked(FeatureCatalog.findFeaturesByFlag(feature.getFlag()));
    }

    @Override
    public final boolean isPackUnlocked(final String pack) {
        List<ProductDefinition> matches =
                new ArrayList<ProductDefinition>();

        for (ProductDefinition product: FeatureCatalog.allFeatures()) {
            if (product.matchesPack(pack)) {
                matches.add(product);
            }
        }

        return isAnyUnlocked(matches);
    }

    /**
     * Unlocks when any active, unexpired license has a product code matched by any of the
     * definitions. For example, a flag with no catalog entries yields true at once, while one
     * entry whose code matches only an expired license yields false.
     */
    private boolean isAnyUnlocked(final List<ProductDefinition> matches) {

        /* If no features defined for a given feature, consider unlocked. */
        if (matches.isEmpty()) {
            return true;
        }

        /* Check if any match is not expired. */
        for (final License license : activeLicenses) {
            for (final ProductDefinition product : matches) {
                if (product.matchesCode(license.productCode)
                    && isNotExpired(license))
                {
                    return true;
                }
            }
        }

        return false;
    }


    /**
     * An expiresAt of 0 means no expiry; otherwise the license stays valid up to and including the
     * millisecond it expires.
     */
    private static boolean isNotExpired(License license) {
        boolean isExpired = !(license.expiresAt == 0
                || license.expiresAt >= System.currentTimeMillis());
        return !isExpired;
    }


    @Override
    public final void reload() {
        try {
            // Key, reader and file list are obtained before the lists are cleared, so a failure
            // here keeps the previous lists and reports the error through Status instead.
            final PublicKey key = keyProvider.getPublicKey();
            final LicenseReader reader = new LicenseReader(key, hardwareId);
            final File[] files = listLicenseFiles();

            if (files == null) {
                throw new CertificateException("Could not access licenses directory");
            }

            activeLicenses.clear();
            invalidLicenses.clear();

            for (final File licenseFile : files) {
                try {
                    final String text = FileReader.readText(licenseFile);
                    final License license;
                    license = reader.read(text);

                    /* Trial licenses only count for an allowed app type. */
                    boolean isTestLicense = license instanceof TrialLicense;
                    if (!isTestLicense || isAppTypeAllowed(license.appType)) {
                        activeLicenses.add(license);
                    }
                } catch (InvalidLicenseException
                        | HardwareIdException
                        | IOException e) {
                    // Files that fail these ways are skipped and appear in neither list.
                    e.printStackTrace();
                } catch (LicenseFormatException
                        | LicenseSignatureException e) {
                    // Format and signature failures carry the parsed license, which is kept as
                    // invalid rather than dropped.
                    invalidLicenses.add(e.license);
                }
            }

            // State 1 is published after every file has been tried; one bad file does not fail the
            // reload.
            setStatus(new Status(1));

        } catch (IOException | CertificateException | HardwareIdException e) {
            setStatus(new Status(e));
        }
    }

    @Override
    public final License findLicense(String feature) {
        // Invalid licenses are searched first, so when both lists hold the feature key the invalid
        // one is returned.
        for(License inactive : invalidLicenses)
            if(inactive.featureKey.equals(feature))
                return inactive;

        for(License active : activeLicenses)
            if(active.featureKey.equals(feature))
                return active;

        return null;
    }

    @Override
    public final List<License> removeLicenses(String feature) {
        List<License> removed = new ArrayList<License>();

        File[] files = listLicenseFiles();
        if(files == null)
            return removed;

        // Delete files
        for(File file : files) {
            try {
                String licenseFileContent = FileReader.readText(file);
                // Parsed without the public key or hardware id, so files whose signature would
                // fail are still matched and deleted.
                License license  = LicenseFileParser.parse(licenseFileContent);
                if (license.featureKey.equals(feature)) {
                    // The delete result is not checked, and a file that cannot be read is skipped
                    // silently.
                    file.delete();
                }
            }
            catch(IOException e) { /* Ignore */ }
        }

        // Remove from active
        Iterator<License> activeLicense = activeLicenses.iterator();
        // Removing through the iterator avoids ConcurrentModificationException; invalidLicenses is
        // left as is, so only active licenses are returned.
        while (activeLicense.hasNext()) {
            License license = activeLicense.next();
            if (license.featureKey.equals(feature)) {
                removed.add(license);
                activeLicense.remove();
            }
        }

        return removed;
    }

    private File[] listLicenseFiles() {
        // mkdir creates only the last folder, so a missing config directory makes this return
        // null; listFiles also returns null on an I/O error.
        if (!licenseDir.exists() && !licenseDir.mkdir()) {
            // Failed to create license directory
            return null;
        }

        return licenseDir.listFiles(new ExtensionFilter(".lic"));
    }


    @Override
    public final ActivationResult activate(String licenseText) throws LicenseExpiredException, IOException, CertificateException {
        if (!licenseDir.exists() && !licenseDir.mkdir())
            throw new IOException("Could not create license dir: "
                    + licenseDir.getAbsolutePath());

        License licenseFile;
        final PublicKey key = keyProvider.getPublicKey();
        boolean activated;

        try {
            final LicenseReader reader = new LicenseReader(key, hardwareId);
            licenseFile = reader.read(licenseText);
            activated = true;
        } catch (InvalidLicenseException e) {
            throw new IOException("License file invalid");
        } catch (HardwareIdException e) {
            throw new IOException("Could not get hardware id");
        } catch (LicenseFormatException | LicenseSignatureException e) {
            // A license that fails format or signature checks is still stored, but as invalid with
            // activated false.
            licenseFile = e.license;
            activated = false;
        }

        // Unlike reload, the app type check here applies to every license, not just trials.
        if (!isAppTypeAllowed(licenseFile.appType))
            throw new IOException("License file not for this app type");

        if (!isNotExpired(licenseFile))
            throw new LicenseExpiredException(licenseFile);

        boolean isActive = false;
        for(License activeLicense : activeLicenses) {
            if (activeLicense.productCode.equals(licenseFile.productCode)) {
                isActive = true;
                break;
            }
        }

        // An already active product code is rejected only for valid licenses; an invalid copy is
        // still recorded and written.
        if (activated && isActive) {
            throw new IOException("Feature already activated");
        }

        final File targetFile = new File(licenseDir, "license_" + licenseFile.productCode + ".lic");
        // Canonical paths reject product codes that leave the folder; for example one containing
        // ../ would resolve outside licenseDir.
        if (!isInsideLicenseDir(targetFile))
            throw new IOException("Invalid license file name");

        if (activated) {
            // Remove from inactive
            for (License license : invalidLicenses) {
                if (license.featureKey.equals(licenseFile.featureKey)) {
                    invalidLicenses.remove(license);
                    // The break leaves the loop right after the removal, which a for-each loop
                    // needs to avoid ConcurrentModificationException on its next step.
                    break;
                }
            }

            activeLicenses.add(licenseFile);
        } else {
            invalidLicenses.add(licenseFile);
        }

        // Overwrites any earlier file for the same product code, since the name depends only on
        // that code.
        FileReader.writeText(targetFile, licenseText);
        return new ActivationResult(licenseFile, activated, targetFile);
    }

    private boolean isInsideLicenseDir(File file) throws IOException {
        // The trailing separator stops a sibling folder such as licenses2 from passing the prefix
        // test against licenses.
        final String base = licenseDir.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(base);
    }

    @Override
    public final ActivationResult replaceLicense(String feature, String newLicenseText) throws LicenseExpiredException, IOException, CertificateException {
        // Matching active licenses are taken out first so activate's duplicate check does not
        // count them; their files stay on disk.
        Iterator<License> activeLicense = activeLicenses.iterator();
        List<License> removed = new ArrayList<License>();
        while (activeLicense.hasNext()) {
            License l = activeLicense.next();
            if (l.featureKey.equals(feature)) {
                removed.add(l);
                activeLicense.remove();
            }
        }

        try {
            return activate(newLicenseText);
        } catch (IOException | CertificateException | LicenseExpiredException e) {
            // On any failure the removed licenses are put back at the end of the list before
            // rethrowing.
            activeLicenses.addAll(removed);
            throw e;
        }
    }

    @Override
    public final boolean isAppTypeAllowed(String type) {
        if (appType.equals(type)) {
            return true;
        }
        // Besides the manager's own app type, one fixed shared type, decoded on each call, is also
        // allowed.
        String sharedType = StringDecoder.decode("qmbmrk-wxexmsr", -4);
        return sharedType.equals(type);
    }
}
