package blob.curve;

/**
 * The law of a gate's attack time: 0 to 120 ms, growing with the square of the position so that
 * the short times get the finer steps.
 */
public class AttackCurve extends Cubic {
    public AttackCurve() {
        // With a3 zero the value is 120·x², so x = 0.5 gives 30 ms.
        super(0, 120, 0, 0);
    }
}
