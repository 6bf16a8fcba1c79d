package blob.dw;

/**
 * The node an EQ view is dragging.
 */
public interface EqHandle {
}
