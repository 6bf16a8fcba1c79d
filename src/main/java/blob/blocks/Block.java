package blob.blocks;

/**
 * A block of a mixer's send grid: the slots it holds.
 */
public class Block {
    public final BlockRange range;

    public Block(BlockRange range) {
        // The range is shared, not copied, and its fields can change.
        this.range = range;
    }
}
