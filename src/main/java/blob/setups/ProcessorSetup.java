package blob.setups;

import blob.xq.BandSet;

import java.util.List;

/**
 * Sets a processor up for one of its modes: the parameters under the mode's keys apply, the
 * others do not.
 */
public abstract class ProcessorSetup implements Runnable {
    private final BandSet processor;
    private final List<String> keys;

    protected ProcessorSetup(BandSet processor, String... keys) {
        this.processor = processor;
        // List.of copies the keys into an unmodifiable list and throws on a null key.
        this.keys = List.of(keys);
    }

    @Override public void run() {
        processor.showOnly(keys);
    }
}
