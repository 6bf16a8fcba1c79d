package blob.ui;

/**
 * How a layout sizes its views across a cell: FILL stretches them over the cell's width.
 */
public enum Gravity {
    /**
     * The only gravity there is.
     */
    FILL
}
