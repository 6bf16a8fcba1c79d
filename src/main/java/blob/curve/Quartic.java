package blob.curve;

/**
 * A polynomial of the fourth degree, its coefficients from the highest degree down.
 */
public class Quartic implements Curve {
    private final double a4, a3, a2, a1, a0;

    public Quartic(double a4, double a3, double a2, double a1, double a0) {
        this.a4 = a4;
        this.a3 = a3;
        this.a2 = a2;
        this.a1 = a1;
        this.a0 = a0;
    }

    @Override public float apply(float x) {
        // This is Horner's form: four multiplies and adds in double, rounded to float only at the
        // end.
        return (float) ((((a4 * x + a3) * x + a2) * x + a1) * x + a0);
    }
}
