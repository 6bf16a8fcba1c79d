package blob.bands;

/**
 * The terminal ids of a band's routing: main, left, right and aux (negative: none).
 */
public class BandInfo {
    private final int mainId, leftId, rightId, auxId;

    /**
     * The ids are kept as given; negative ones are not checked here.
     */
    public BandInfo(int mainId, int leftId, int rightId, int auxId) {
        this.mainId = mainId;
        this.leftId = leftId;
        this.rightId = rightId;
        this.auxId = auxId;
    }

    public int mainId() {
        return mainId;
    }

    public int leftId() {
        return leftId;
    }

    public int rightId() {
        return rightId;
    }

    public int auxId() {
        return auxId;
    }
}
