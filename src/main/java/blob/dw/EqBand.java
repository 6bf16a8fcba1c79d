package blob.dw;

/**
 * A movable node of an EQ curve.
 */
public interface EqBand {
}
