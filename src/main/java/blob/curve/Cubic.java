package blob.curve;

/**
 * A polynomial of the third degree, its coefficients from the highest degree down.
 */
public class Cubic extends Quartic {
    public Cubic(double a3, double a2, double a1, double a0) {
        // A zero fourth-degree coefficient turns the quartic's Horner form into a cubic.
        super(0, a3, a2, a1, a0);
    }
}
