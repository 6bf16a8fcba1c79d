package blob.peq;

/**
 * The parametric EQ of a channel or rack.
 */
public final class PeqPanel {
    private PeqPanel() {
    }

    /** The paths of a PEQ's bands and shelving filters, by bank (or sub-unit) and band. */
    public interface PathProvider {
        String getBandFrequencyPath(int bank, int band);

        String getBandGainPath(int bank, int band);

        String getBandQPath(int bank, int band);

        String getBandBypassPath(int bank, int band);

        String getLowShelvingOnPath(int bank);

        String getLowShelvingQPath(int bank);

        String getHighShelvingOnPath(int bank);

        String getHighShelvingQPath(int bank);
    }
}
