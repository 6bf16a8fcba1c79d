/*
 * Records a component's integer state; building it from an exception sets state 2 and keeps the
 * error.
 */
package blob.license;

/**
 * Contains status of a component.
 */
public final class Status {
    public int state = 0;
    public Exception error = null;

    public Status(int state) {
        this.state = state;
    }

    public Status(Exception error) {
        this.state = 2;
        this.error = error;
    }
}
