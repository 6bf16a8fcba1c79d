package blob.dynamics;

import blob.bb.ParamHandle;
import blob.dd.SharedState;

/**
 * One band of a multiband dynamics processor, as its display reads it.
 */
public interface BandSource {
    /**
     * The state of the band's signal, with its decibel scale.
     */
    SharedState getState();

    /**
     * The state of the band's side chain.
     */
    SharedState getSidechainState();

    ParamHandle<Float> getSplit();

    ParamHandle<Boolean> getBypass();

    ParamHandle<Float> getGain();

    ParamHandle<Float> getRatio();

    ParamHandle<Float> getThreshold();

    ParamHandle<Float> getAttack();

    ParamHandle<Float> getRelease();

    ParamHandle<Float> getKnee();

    String getName();

    /**
     * A shorter name for tight labels.
     */
    String getShortName();

    void setContext(Object context);
}
