package blob.filters;

import blob.audio.AudioContext;
import blob.bb.ParamHandle;
import blob.captions.Caption;
import blob.options.Choice;
import blob.ports.Port;
import blob.ports.PortHost;
import blob.ports.PortMixer;
import blob.ports.PortSet;

import java.util.Arrays;

/**
 * A processing node with ports: by default it passes each port's signal on while it is active,
 * with plain port types and levels and no choices of its own.
 */
public abstract class FilterBase implements Filter {
    /** The node's name. */
    public static final class Info {
        public String name;
    }

    public PortSet ports;
    /**
     * Every node starts active.
     */
    public ParamHandle<Boolean> active = new ParamHandle<Boolean>("active", true);
    private final Info info = new Info();

    protected FilterBase(PortHost portHost) {
    }

    public void attach(PortSet ports) {
        this.ports = ports;
    }

    /** Fills the buffer with the port's signal (added to what it holds if asked); true if active. */
    public boolean process(AudioContext context, float[] buffer, Port port, int index, boolean addToBuffer) {
        // Clearing first leaves only this port's signal; with addToBuffer the signal is summed
        // onto what is there.
        if (!addToBuffer) {
            Arrays.fill(buffer, 0);
        }
        PortMixer.mix(port, context, buffer, index, this);
        // The mix happens whether or not the node is active; the return tells the caller which.
        return activeParam().getValue();
    }

    public int portType(Port port, int index) {
        // Type 0 for every port unless a subclass overrides it.
        return 0;
    }

    public float defaultLevel(int type, int channel) {
        return 0;
    }

    public ParamHandle<Boolean> activeParam() {
        return active;
    }

    @SuppressWarnings("unchecked")
    public Choice<Caption>[] getParamDescriptors() {
        // An empty array, never null, so callers can loop without a check.
        return new Choice[0];
    }

    public Info info() {
        return info;
    }
}
