package blob.mixer;

import blob.channels.Channel;

/**
 * How a console treats the sends of a channel to its aux FX: their level, gain and slot.
 */
public interface AuxFxHandler {
    float auxFxLevel(int auxFx, Channel source, int auxFxVisible, float value);

    float auxFxGain(int auxFxType);

    int auxFxSlot(Channel source, int auxFxType);
}
