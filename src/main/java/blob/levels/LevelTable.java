package blob.levels;

/**
 * The level of a meter byte: 0 to 255 as a share of the full level, 0 to 1.
 */
public final class LevelTable {
    private LevelTable() {
    }

    public static float fromByte(int value) {
        // 255 gives 1 and 128 gives about 0.502; values outside 0 to 255 are not clamped.
        return value / 255f;
    }
}
