package blob.sources;

import blob.options.SlopeOption;

/**
 * A signal an output can take, as an option: its name, the console's code for it (its channel's
 * index, -1 for none) and its place in the list of sources.
 */
public class Source extends SlopeOption {
    public Source(String label, int code, int index) {
        // A code of -1 means no source. The index is the list position, apart from the code.
        super(label, code, index);
    }
}
