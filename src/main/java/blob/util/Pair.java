/*
 * Holds two values together, each fixed at construction.
 */
package blob.util;

/**
 * Two values.
 */
public class Pair<A, B> {
    public final A a;
    public final B b;

    public Pair(A a, B b) {
        this.a = a;
        this.b = b;
    }
}
