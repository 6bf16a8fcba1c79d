/*
 * Subclasses implement each getter for one console. The key map starts empty and is filled from
 * outside. Subclasses also read the console passed at construction, so a getter can answer from
 * that console's own settings. A getter's result may differ between consoles.
 */
package blob.params;

import blob.console.Console;
import blob.editor.Editor;
import blob.mixer.AuxFxHandler;
import blob.scaling.ValueScaling;
import blob.value.ValueSet;

import java.util.HashMap;
import java.util.Map;

/**
 * A console's scaling table: the scalings of its parameters by key, and the scalings of its
 * channel strip's parts (null where the console has no such part).
 */
public abstract class BaseParams {
    /**
     * Empty at construction, public and mutable; a lookup of a key that no one has put yields null
     * from the HashMap.
     */
    public final Map<String, ValueScaling> params = new HashMap<>();
    /**
     * Not set by the constructor, so it stays null until a caller assigns it.
     */
    public AuxFxHandler auxFxHandler;
    protected final Console console;

    /**
     * Kept only for subclasses; it is stored as given, without a null check.
     */
    protected BaseParams(Console console) {
        this.console = console;
    }

    /**
     * The colour editor and the gate mode are the only getters here whose type is not
     * ValueScaling.
     */
    public abstract Editor colorEditor();

    public abstract ValueSet gateMode();

    public abstract ValueScaling preampGain();

    public abstract ValueScaling channelGain();

    public abstract ValueScaling delay();

    public abstract ValueScaling longDelay();

    public abstract ValueScaling extraDelay();

    public abstract ValueScaling gateThreshold();

    public abstract ValueScaling gateRange();

    public abstract ValueScaling gateAttack();

    public abstract ValueScaling gateHold();

    public abstract ValueScaling gateRelease();

    public abstract ValueScaling compDetector();

    public abstract ValueScaling compGain();

    public abstract ValueScaling compHold();

    public abstract ValueScaling compKnee();

    public abstract ValueScaling compRatio();

    public abstract ValueScaling compAttack();

    public abstract ValueScaling compRelease();

    public abstract ValueScaling compThreshold();

    public abstract ValueScaling compLevel();

    public abstract ValueScaling lowCutFreq();

    public abstract ValueScaling highCutFreq();

    public abstract ValueScaling eqFreq();

    public abstract ValueScaling eqGain();

    public abstract ValueScaling eqQ();

    public abstract ValueScaling trim();
}
