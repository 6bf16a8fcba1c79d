package blob.ui;

/**
 * The sizes the views are laid out with, in pixels.
 */
public final class Dimens {
    public static float scale = 1;
    /**
     * Computed once from scale at class load; a later change of scale leaves these as they are.
     */
    public static float padding = 8 * scale;
    public static float lineHeight = 20 * scale;
    public static float rowHeight = 36 * scale;
    public static float actionWidth = 96 * scale;
}
