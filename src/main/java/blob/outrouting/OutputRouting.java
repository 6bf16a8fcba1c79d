package blob.outrouting;

import blob.bb.ParamHandle;
import blob.config.ConsoleConfig;
import blob.grid.TapOption;
import blob.groups.ChannelGroup;
import blob.groups.ChannelGroups;
import blob.options.SlopeOption;
import blob.options.SlopeSpec;
import blob.sources.Source;
import blob.ultranet.UltranetChannels;

import java.util.ArrayList;
import java.util.List;

/**
 * The output routing of the connected console: the source that each of its outputs (named by its
 * configuration), aux outputs, USB sends and Ultranet outputs takes, and the tap point where each
 * but the outputs takes it. The outputs, aux outputs and Ultranet outputs take a bus (the mains,
 * mixes and matrices), the USB sends an input channel; output n starts on the n-th source. Each
 * value is a parameter named by its key (out/1/src, aux/1/tap ...), which the console model adds
 * to its entries.
 */
public class OutputRouting {
    public final List<ParamHandle<?>> params = new ArrayList<>();
    private final ChannelGroups groups;
    private final Source[] buses;
    private final Source[] inputs;
    private final SlopeSpec taps;
    public final Output[] outputs, auxOutputs, usbSends, ultranetOutputs;
    private final String[] outputNames, auxNames, optionNames;

    public OutputRouting(ConsoleConfig config, int auxOutputs, int usbSends) {
        groups = config.channels;
        // Bus sources in order: Off, then the mains, buses and matrices.
        buses = sources(groups.mains, groups.buses, groups.matrices);
        inputs = sources(groups.inputs);
        SlopeOption[] tapOptions = new SlopeOption[6];
        // Six tap points; their names are kept in the same order as the options.
        optionNames = new String[tapOptions.length];
        for (int i = 0; i < tapOptions.length; i++) {
            tapOptions[i] = TapOption.of(i, i);
            optionNames[i] = tapOptions[i].label;
        }
        taps = new SlopeSpec("Tap", tapOptions);
        outputNames = new String[config.outputs.length];
        for (int i = 0; i < outputNames.length; i++) {
            outputNames[i] = String.valueOf(config.outputs[i]);
        }
        // The outputs take no tap point.
        outputs = outputs("out", outputNames, buses, false);
        auxNames = names("Aux Out", auxOutputs);
        this.auxOutputs = outputs("aux", auxNames, buses, true);
        this.usbSends = outputs("usb", names("USB Send", usbSends), inputs, true);
        ultranetOutputs = outputs("un", UltranetChannels.names(), buses, true);
    }

    /** Off, then each channel of the groups. */
    private static Source[] sources(ChannelGroup... groups) {
        List<Source> sources = new ArrayList<>();
        // Off sits at position 0 with code -1. Each later source's index is its position in the
        // list.
        sources.add(new Source("Off", -1, 0));
        for (ChannelGroup group : groups) {
            for (int i = 0; i < group.size; i++) {
                // A one-channel group gets its bare name. Otherwise, for example, a group of 2 at
                // offset 10 gives "X 1" (code 10) and "X 2" (code 11).
                sources.add(new Source(group.size == 1 ? group.name : group.name + " " + (i + 1), group.offset + i, sources.size()));
            }
        }
        return sources.toArray(new Source[0]);
    }

    /** "prefix 1" to "prefix count". */
    public static String[] names(String prefix, int count) {
        String[] names = new String[count];
        for (int i = 0; i < count; i++) {
            names[i] = prefix + " " + (i + 1);
        }
        return names;
    }

    private Output[] outputs(String kind, String[] names, Source[] sources, boolean withTap) {
        Output[] outputs = new Output[names.length];
        // One source scaling is shared by all outputs of this kind.
        SlopeSpec sourceSpec = new SlopeSpec("Source", sources);
        for (int i = 0; i < outputs.length; i++) {
            String key = kind + "/" + (i + 1);
            // Output n starts on source n, just past Off. It is clamped to the last source when
            // there are more outputs than sources; with 3 sources, output 5 starts on source 2.
            ParamHandle<Integer> source = new ParamHandle<>(key + "/src", Math.min(i + 1, sources.length - 1), sourceSpec);
            // The tap starts on the first tap option.
            ParamHandle<Integer> tap = withTap ? new ParamHandle<>(key + "/tap", 0, taps) : null;
            params.add(source);
            if (tap != null) {
                params.add(tap);
            }
            outputs[i] = new Output(names[i], source, tap);
        }
        return outputs;
    }

    public String[] outputNames() {
        return outputNames;
    }

    public String[] auxNames() {
        return auxNames;
    }

    /** The names of the tap points. */
    public String[] optionNames() {
        return optionNames;
    }

    /** The sources of an output, whatever its type (the id of its page): the buses. */
    public Source[] outputSources(int type) {
        // The type is ignored; every output offers the same bus list.
        return buses;
    }

    /** The sources of an aux or Ultranet output, whatever its type: the buses. */
    public Source[] auxSources(int type) {
        return buses;
    }

    /** The sources of a USB send, whatever its type: the input channels, and with the buses after them. */
    public Source[] sendSources(int type, boolean withBuses) {
        // With buses, a new list is built on each call. The inputs keep their positions, and the
        // buses follow them.
        return withBuses ? sources(groups.inputs, groups.mains, groups.buses, groups.matrices) : inputs;
    }
}
