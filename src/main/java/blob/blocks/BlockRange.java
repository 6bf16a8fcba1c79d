package blob.blocks;

/**
 * A run of numbered slots: the first number and how many.
 */
public class BlockRange {
    /**
     * first 3 with count 4 covers slots 3 to 6.
     */
    public int first, count;

    public BlockRange(int first, int count) {
        this.first = first;
        this.count = count;
    }
}
