/*
 * Routing section for a channel's detector: the constructor lays out four fixed pins and a bounds
 * pin, each backed by a ValueBox, and the overrides work on the routing graph's current PinSet.
 * pins and buildPaths switch between one and two pins, or plain and paired paths, by the host's
 * stereo flag. connect routes main directly, splits or passes left, right and aux, then points
 * left and right back at main.
 */
package blob.dynamics;

import blob.actions.ActionSupport;
import blob.bands.BandInfo;
import blob.bands.PathSet;
import blob.channels.Channel;
import blob.context.ChannelContext;
import blob.layout.PinLayout;
import blob.nodes.NodeKeys;
import blob.nodes.RoutedSection;
import blob.pins.BoundsPin;
import blob.pins.ChannelPin;
import blob.pins.Path;
import blob.pins.PathCandidate;
import blob.pins.PathList;
import blob.pins.Pin;
import blob.pins.PinSet;
import blob.pins.Terminal;
import blob.routing.RouteBuilder;
import blob.util.Pair;
import blob.values.ValueBox;

public final class DetectorSection extends RoutedSection {
    private final Channel host;
    private final ValueBox<Integer> inputLevel, outputLevel;
    private final ValueBox<Integer> inputLimit, outputLimit;

    /*package*/ DetectorSection(ChannelContext<?> ctx) {
        super(ctx.mixer);
        host = ctx.channel;

        // High pins start at 17 and low pins at 0, matching the bounds pin built last with min 0
        // and max 17; every pin is 17 wide and 30 high, and both output pins are flipped.
        inputLimit = ValueBox.of(17);
        PinLayout node = addPin(NodeKeys.Pins.inputHigh, inputLimit);
        node.width = 17;
        node.height = 30;
        node.anchored().fixed().apply();

        inputLevel = ValueBox.of(0);
        node = addPin(NodeKeys.Pins.inputLow, inputLevel);
        node.width = 17;
        node.height = 30;
        node.anchored().fixed().apply();

        outputLimit = ValueBox.of(17);
        node = addPin(NodeKeys.Pins.outputHigh, outputLimit);
        node.width = 17;
        node.height = 30;
        node.anchored().flipped().fixed().apply();

        outputLevel = ValueBox.of(0);
        node = addPin(NodeKeys.Pins.outputLow, outputLevel);
        node.width = 17;
        node.height = 30;
        node.anchored().flipped().fixed().apply();

        ValueBox<Integer> maxLimit = ValueBox.of(17);
        ValueBox<Integer> minLimit = ValueBox.of(0);
        addBounds(new BoundsPin(minLimit, maxLimit, ""));
    }

    @Override
    public final void attachListener(ActionSupport.AAction listener) {
        // pins() builds new ChannelPin objects on every call, so a stereo host gets two pin
        // attachments and a mono host one, each plus the bounds pin.
        final PinSet summator = graph.current();
        for (Pin pin : pins()) summator.attach(pin, listener);
        summator.attach(boundsPin, listener);
    }

    @Override
    public final boolean accepts(Pair<Integer, Integer> entry) {
        // Only entries whose first value equals the current band's main id are accepted.
        final BandInfo bandInfo = ((PathSet)graph.current()).band;
        return entry.a == bandInfo.mainId();
    }

    @Override
    public final PathList<Path> buildPaths() {
        final PathSet paths = (PathSet)graph.current();
        final PathList result = new PathList<>();
        // Only enabled candidates of index 0 are kept, and complete receives that filtered list
        // before a stereo host pairs it.
        for (PathCandidate e : paths.candidates(0)) if (e.enabled) result.add(e);
        paths.complete(result);
        return host.info.stereo ? result.paired() : result;
    }

    @Override
    public final Pin[] pins() {
        if (host.info.stereo) {
            return new Pin[] {
                new ChannelPin(inputLevel, inputLimit, ""),
                new ChannelPin(outputLevel, outputLimit, "")
            };
        } else {
            return new Pin[] {
                new ChannelPin(inputLevel, inputLimit, "")
            };
        }
    }

    @Override
    public final void connect(Terminal[] inputs, Terminal output, Pin targetPin) {
        final BandInfo bandInfo = ((PathSet)graph.current()).band;

        RouteBuilder mode = new RouteBuilder();
        mode.add(new RouteBuilder.Direct(), bandInfo.mainId());
        if (host.info.stereo) {
            mode.add(new RouteBuilder.Split(), bandInfo.leftId());
            mode.add(new RouteBuilder.Split(), bandInfo.rightId());
            // A negative aux id means no aux route is added.
            int d = bandInfo.auxId();
            if (d >= 0) {
                mode.add(new RouteBuilder.Split(), d);
            }
        } else {
            mode.add(new RouteBuilder.Direct(), bandInfo.leftId());
            mode.add(new RouteBuilder.Direct(), bandInfo.rightId());
            int d = bandInfo.auxId();
            if (d >= 0) {
                mode.add(new RouteBuilder.Direct(), d);
            }
        }
        // After building, each route aimed at the left or right id gets its source set to the main
        // id and its offset to 0, with ha as client info; main and aux routes stay as built.
        mode.onBuild((tree, ha) -> {
            for (RouteBuilder.Route e : tree.routes) {
                if (e.target.id != bandInfo.leftId() && e.target.id != bandInfo.rightId()) continue;
                e.node.sourceParam().set(Integer.valueOf(bandInfo.mainId()), ha);
                e.node.offsetParam().set(Integer.valueOf(0), ha);
            }
        });
        mode.apply(inputs, output, targetPin, this);
    }

}
