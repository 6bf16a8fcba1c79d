package blob.routing;

import blob.bb.ParamHandle;
import blob.nodes.RoutedSection;
import blob.pins.Pin;
import blob.pins.Terminal;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

/**
 * Builds the routes of a section's inputs to a pin: one route per added terminal id, direct or
 * split (one side of a stereo source); each route's node holds its source id and offset. After
 * the build the callback may change the routes, and the section keeps them.
 */
public class RouteBuilder {
    public abstract static class Mode {
        /**
         * Split takes the second side (offset 1) of a stereo source; Direct takes offset 0.
         */
        abstract int offset();
    }

    public static class Direct extends Mode {
        @Override int offset() {
            return 0;
        }
    }

    public static class Split extends Mode {
        @Override int offset() {
            return 1;
        }
    }

    public static class Node {
        private final ParamHandle<Integer> source, offset;

        Node(int source, int offset) {
            this.source = new ParamHandle<Integer>("source", source);
            this.offset = new ParamHandle<Integer>("offset", offset);
        }

        public ParamHandle<Integer> sourceParam() {
            return source;
        }

        public ParamHandle<Integer> offsetParam() {
            return offset;
        }
    }

    /**
     * This nested Route, not blob.routing.Route, is what a Tree holds.
     */
    public static class Route {
        public Terminal target;
        public Node node;
    }

    public static class Tree {
        public final List<Route> routes = new ArrayList<>();
        public Pin pin;
    }

    private final List<Mode> modes = new ArrayList<>();
    private final List<Integer> ids = new ArrayList<>();
    private BiConsumer<Tree, Object> onBuild;

    /**
     * Modes and ids stay paired by position; a duplicate id gives a duplicate route.
     */
    public void add(Mode mode, int id) {
        modes.add(mode);
        ids.add(id);
    }

    public void onBuild(BiConsumer<Tree, Object> callback) {
        onBuild = callback;
    }

    public void apply(Terminal[] inputs, Terminal output, Pin pin, RoutedSection section) {
        Tree tree = new Tree();
        tree.pin = pin;
        for (int i = 0; i < ids.size(); i++) {
            Route route = new Route();
            // A new terminal with the id is used when no input has it.
            route.target = new Terminal(ids.get(i));
            for (Terminal input : inputs) {
                // When several inputs share the id, the last one is used.
                if (input.id == ids.get(i)) {
                    route.target = input;
                }
            }
            route.node = new Node(ids.get(i), modes.get(i).offset());
            tree.routes.add(route);
        }
        // The callback runs before the section takes the tree, so the section keeps any changes it
        // makes.
        if (onBuild != null) {
            onBuild.accept(tree, section);
        }
        section.routes = tree;
    }
}
