package blob.sources;

/**
 * The layout of a console's side-chain sources: how many slots the main sources take.
 */
public class SourceLayout {
    private final int slotCount;

    public SourceLayout(int slotCount) {
        // Stored as given, with no check on zero or negative counts.
        this.slotCount = slotCount;
    }

    public int slotCount() {
        return slotCount;
    }
}
