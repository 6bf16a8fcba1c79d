package blob.switches;

/**
 * Where a channel's assignment switches are: their node path and the switches' ids, numbered on
 * from the first.
 */
public class SwitchParams {
    private final String nodePath;
    private final int firstId;

    public SwitchParams(String nodePath, int firstId) {
        this.nodePath = nodePath;
        this.firstId = firstId;
    }

    public String nodePath() {
        return nodePath;
    }

    public int switchId(int index) {
        // Ids are consecutive: firstId 20 and index 3 give 23. The index is not range-checked.
        return firstId + index;
    }
}
