package blob.dw;

/**
 * A view that draws EQ curves.
 */
public interface EqView {
}
