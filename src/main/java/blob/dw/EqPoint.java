package blob.dw;

/**
 * A point on an EQ curve.
 */
public interface EqPoint {
}
