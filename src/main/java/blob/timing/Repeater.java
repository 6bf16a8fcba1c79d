package blob.timing;

import blob.render.Canvas;

import java.util.function.LongConsumer;

/**
 * Runs its callback at the first frame and then once a period, driven by the frames drawn, until
 * its duration has passed.
 */
public class Repeater {
    private final LongConsumer callback;
    private final long period;
    private final long duration;
    /**
     * -1 means not started; the first update sets the start time.
     */
    private long start = -1;
    private long last;

    public Repeater(LongConsumer callback, long period, long duration) {
        this.callback = callback;
        this.period = period;
        this.duration = duration;
    }

    public void update(Canvas canvas, long frameTime) {
        if (start < 0) {
            start = frameTime;
            // last is set one period back, so the first frame always fires.
            last = frameTime - period;
        }
        // Period 100 and duration 250 from 0 fire at 0, 100 and 200, not 300. last takes the
        // frame's time, so a late frame delays the ones after it.
        if (frameTime - start <= duration && frameTime - last >= period) {
            last = frameTime;
            callback.accept(frameTime);
        }
    }
}
