package blob.outrouting;

import blob.bb.ParamHandle;

/**
 * An output of the console: its name, the source it takes (the place of the source in its list)
 * and, for a send, the tap point it takes it at (null for none). The output last shown is the one
 * the routing view edits.
 */
public class Output {
    /**
     * Static, so only one output is shown at a time across all routings.
     */
    public static Output shown;
    public final String name;
    public final ParamHandle<Integer> source;
    /**
     * Null for outputs that take no tap point.
     */
    public final ParamHandle<Integer> tap;

    public Output(String name, ParamHandle<Integer> source, ParamHandle<Integer> tap) {
        this.name = name;
        this.source = source;
        this.tap = tap;
    }

    public static void show(Output output) {
        shown = output;
    }
}
