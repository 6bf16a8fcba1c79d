package blob.model;

/**
 * A trial license: it only counts for an allowed app type.
 */
public class TrialLicense extends License {
}
