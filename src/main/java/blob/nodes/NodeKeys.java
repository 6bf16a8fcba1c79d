/*
 * Holds the string keys that processing nodes publish their parts under. Nested classes group them
 * by area: dynamics controls with their two paths, and the high and low input and output pins.
 */
package blob.nodes;

/**
 * The keys processing nodes publish their parts under.
 */
public final class NodeKeys {
    public static final String parallel = "parallel";

    /**
     * Private constructors here and in each nested class keep these key holders from being
     * instantiated.
     */
    private NodeKeys() {
    }

    public static final class Dynamics {
        public static final String attack = "attack";
        public static final String release = "release";
        public static final String gain = "gain";

        private Dynamics() {
        }

        public static final class Paths {
            public static final String pathA = "pathA";
            public static final String pathB = "pathB";

            private Paths() {
            }
        }
    }

    public static final class Pins {
        public static final String inputHigh = "inputHigh";
        public static final String inputLow = "inputLow";
        public static final String outputHigh = "outputHigh";
        public static final String outputLow = "outputLow";

        private Pins() {
        }
    }
}
