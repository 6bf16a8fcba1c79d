package blob.gate;

import blob.value.ValueSet;

/**
 * The modes of a channel's gate.
 */
public class GateMode extends ValueSet {
    public GateMode() {
        // Two modes, Gate then Ducker, under the name Mode.
        super("Mode", "Gate", "Ducker");
    }
}
