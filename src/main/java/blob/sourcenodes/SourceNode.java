package blob.sourcenodes;

/**
 * A processing node of the console that a model part is bound to, by its address.
 */
public class SourceNode {
    private Object node;

    public SourceNode bind(Object node) {
        this.node = node;
        return this;
    }

    public String address() {
        // String.valueOf gives "null" before bind is called.
        return String.valueOf(node);
    }
}
