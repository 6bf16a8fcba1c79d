package blob.nodes;

import blob.actions.ActionSupport;
import blob.bands.BandInfo;
import blob.bands.PathSet;
import blob.console.Console;
import blob.layout.PinLayout;
import blob.pins.BoundsPin;
import blob.pins.Path;
import blob.pins.PathList;
import blob.pins.Pin;
import blob.pins.PinSet;
import blob.pins.Terminal;
import blob.routing.RouteBuilder;
import blob.util.Pair;
import blob.values.ValueBox;
import blob.wrappers.BoolParamWrapper;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A section of a console's routing view: its pins and their layouts, the pin set of its current
 * band, its label, the switch that enables it and the routes it was connected by.
 */
public abstract class RoutedSection {
    /** The routing graph the section is in, with the pin set of its current band. */
    public static final class Graph {
        /**
         * Starts as a path set over a fixed band until something assigns another pin set.
         */
        public PinSet current = new PathSet(new BandInfo(0, 1, 2, -1));

        public PinSet current() {
            return current;
        }
    }

    public static final class Meta {
        public String label;
    }

    public final Console mixer;
    public final Graph graph = new Graph();
    /**
     * Linked maps keep pins in the order they were added.
     */
    public final Map<String, PinLayout> layouts = new LinkedHashMap<>();
    public final Map<String, ValueBox<Integer>> pinValues = new LinkedHashMap<>();
    public Pin boundsPin;
    public BoolParamWrapper enableBinding;
    public RouteBuilder.Tree routes;
    private final Meta meta = new Meta();

    protected RoutedSection(Console mixer) {
        this.mixer = mixer;
    }

    /**
     * A key added again replaces the earlier pin value. The returned layout is given the shared
     * layouts map.
     */
    public PinLayout addPin(String key, ValueBox<Integer> value) {
        pinValues.put(key, value);
        return new PinLayout(key, layouts);
    }

    /**
     * A later call replaces the earlier bounds pin.
     */
    public void addBounds(BoundsPin pin) {
        boundsPin = pin;
    }

    public Meta meta() {
        return meta;
    }

    public void setEnableBinding(BoolParamWrapper binding) {
        enableBinding = binding;
    }

    public abstract void attachListener(ActionSupport.AAction listener);

    /**
     * Whether the section takes this pair of numbers as one of its entries.
     */
    public abstract boolean accepts(Pair<Integer, Integer> entry);

    public abstract PathList<Path> buildPaths();

    public abstract Pin[] pins();

    /**
     * Connects the inputs and the output to the target pin.
     */
    public abstract void connect(Terminal[] inputs, Terminal output, Pin targetPin);
}
