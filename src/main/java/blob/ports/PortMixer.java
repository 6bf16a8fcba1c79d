/*
 * Adds a port's latest samples, one by one, into a node's buffer.
 */
package blob.ports;

import blob.audio.AudioContext;
import blob.filters.FilterBase;

/**
 * Mixes a port's samples into a node's buffer.
 */
public final class PortMixer {
    private PortMixer() {
    }

    public static void mix(Port port, AudioContext context, float[] buffer, int index, FilterBase node) {
        // Sums only up to the shorter length; an empty port adds nothing.
        for (int i = 0; i < Math.min(buffer.length, port.samples.length); i++) {
            buffer[i] += port.samples[i];
        }
    }
}
