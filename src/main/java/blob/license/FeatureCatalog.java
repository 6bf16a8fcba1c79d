/*
 * Builds an in-memory list of product definitions and answers lookups against it and against the
 * feature registry. findItemsMatching walks every group of the registry from
 * FeatureEntry.getRegistry and keeps entries whose flag the given product matches, while
 * findFeaturesByFlag and findFeature scan a fresh list from allFeatures on each call.
 * LicenseManager calls findFeaturesByFlag and allFeatures to decide whether a feature or pack is
 * unlocked, so the entries built here decide what an activated license can unlock. No state is
 * kept between calls.
 */
package blob.license;

import blob.annotation.Marker;
import blob.feature.Feature;
import blob.feature.FeatureEntry;
import blob.feature.FeatureGroup;
import blob.product.BundleProduct;
import blob.product.CodedProduct;
import blob.product.NamedProduct;
import blob.product.ProductDefinition;

import java.util.ArrayList;
import java.util.List;

@Marker
public final class FeatureCatalog {

    /**
     * Finds all feature entries that the given product matches.
     */
    public static List<Feature> findItemsMatching(ProductDefinition product) {
        final List<Feature> items = new ArrayList<Feature>();
        // A null product yields an empty, modifiable list rather than an exception.
        if (product == null) return items;

        for (final FeatureGroup group : FeatureEntry.getRegistry().groups) {
            for (final FeatureEntry entry : group.entries) {
                // Result order follows the registry: groups first, then entries within each group.
                if (product.matchesFlag(entry.getFlag())) {
                    items.add(entry);
                }
            }
        }
        return items;
    }

    /**
     * Finds all features, products and bundles that match on a given feature flag.
     */
    public static List<ProductDefinition> findFeaturesByFlag (
            int flag) {
        // An empty result makes LicenseManager.isAnyUnlocked treat the flag as unlocked.
        final List<ProductDefinition> matches =
                new ArrayList<ProductDefinition>();

        for (final ProductDefinition feature : allFeatures()) {
            if (feature.matchesFlag(flag)) {
                matches.add(feature);
            }
        }

        return matches;
    }

    /**
     * Finds a feature that matches on a given product code.
     */
    public static ProductDefinition findFeature (String code) {
        // Returns the first definition in allFeatures order whose code matches, so earlier entries
        // win when several match; null when none do.
        for (final ProductDefinition feature : allFeatures()) {
            if (feature.matchesCode(code)) {
                return feature;
            }
        }
        return null;
    }

    /**
     * Creates an in-memory catalog of all products.
     */
    static List<ProductDefinition> allFeatures() {
        // Each call builds new definition objects and decodes every LabelText string again, so the
        // returned list is not shared between callers.
        List<ProductDefinition> products = new ArrayList<ProductDefinition>();
        products.add(new CodedProduct(LabelText.getText35(), 0));
        products.add(new CodedProduct(LabelText.getText33(), 2));
        products.add(new CodedProduct(LabelText.getText24(), 4));
        products.add(new CodedProduct(LabelText.getText8(), 1));
        products.add(new CodedProduct(LabelText.getText32(), 24));
        products.add(new CodedProduct(LabelText.getText1(), 5));
        products.add(new CodedProduct(LabelText.getText12(), 3));
        products.add(new CodedProduct(LabelText.getText29(), 8));
        products.add(new CodedProduct(LabelText.getText15(), 8));
        products.add(new CodedProduct(LabelText.getText11(), 12));
        products.add(new CodedProduct(LabelText.getText19(), 6));
        products.add(new CodedProduct(LabelText.getText25(), 9));
        products.add(new CodedProduct(LabelText.getText28(), 11));
        products.add(new CodedProduct(LabelText.getText22(), 10));
        products.add(new CodedProduct(LabelText.getText23(), 13));
        products.add(new CodedProduct(LabelText.getText10(), 14));
        products.add(new CodedProduct(LabelText.getText9(), 20));
        products.add(new CodedProduct(LabelText.getText34(), 15));
        products.add(new CodedProduct(LabelText.getText31(), 25));
        products.add(new CodedProduct(LabelText.getText2(), 26));
        products.add(new CodedProduct(LabelText.getText27(), 16));
        products.add(new CodedProduct(LabelText.getText26(), 17));
        products.add(new CodedProduct(LabelText.getText13(), 18));
        products.add(new CodedProduct(LabelText.getText16(), 19));
        products.add(new CodedProduct(LabelText.getText14(), 21));
        products.add(new CodedProduct(LabelText.getText3(), 22));
        products.add(new CodedProduct(LabelText.getText30(), 23));
        // The only NamedProduct entry, given a text and a fixed name instead of an integer.
        products.add(new NamedProduct(LabelText.getText20(), "RF Integration"));

        // The four bundle entries share the name, second text and description, and differ only in
        // the suffix appended to getText18.
        products.add(new BundleProduct("Everything Pack", LabelText.getText17(), LabelText.getText18() + LabelText.getText21(), "All mixers"));
        products.add(new BundleProduct("Everything Pack", LabelText.getText17(), LabelText.getText18() + LabelText.getText4(), "All mixers"));
        products.add(new BundleProduct("Everything Pack", LabelText.getText17(), LabelText.getText18() + LabelText.getText5(), "All mixers"));
        products.add(new BundleProduct("Everything Pack", LabelText.getText17(), LabelText.getText18() + LabelText.getText7(), "All mixers"));
        return products;
    }
}
