package blob.levels;

/**
 * The level of a meter byte: 0 to 255 as a share of the full level, 0 to 1.
 */
public final class LevelTable {
    private static final float[] LEVELS = new float[256];

    static {
        for (int i = 0; i < LEVELS.length; i++) {
            LEVELS[i] = i / 255f;
        }
    }

    private LevelTable() {
    }

    public static float fromByte(int value) {
        return LEVELS[value];
    }
}
