package blob.dv;

/**
 * Keys that several effects and processors give their parameters.
 */
public final class ParamKeys {
    public static final String MIX = "mix";
    public static final String GAIN = "gain";
    public static final String OUTPUT = "out";
    public static final String TYPE = "type";
    public static final String SHARED = "shared";
    public static final String MODE = "mode";
    public static final String ON = "on";
    public static final String FREQUENCY = "freq";
    public static final String SPLIT = "split";
    public static final String BYPASS = "bypass";

    /**
     * Holds constants only and is never instantiated.
     */
    private ParamKeys() {
    }

    /** The key of a parameter by its section, group and number: "s/g/p". */
    public static String of(int section, int group, int param) {
        // Section 1, group 2, parameter 3 gives "1/2/3"; a negative number keeps its minus sign.
        return section + "/" + group + "/" + param;
    }

    /** Keys of envelope and dynamics parameters. */
    public static final class EnvParamKeys {
        public static final String THRESHOLD = "thr";
        public static final String RATIO = "ratio";
        public static final String ATTACK = "attack";
        public static final String RELEASE = "release";
        public static final String HOLD = "hold";
        public static final String INPUT = "input";
        public static final String KNEE = "knee";

        private EnvParamKeys() {
        }
    }

    /** The same shared keys under the name some effects use. */
    public static final class Shared {
        /**
         * These alias the same strings, so either name gives the same key.
         */
        public static final String GAIN = ParamKeys.GAIN;
        public static final String ATTACK = EnvParamKeys.ATTACK;
        public static final String HOLD = EnvParamKeys.HOLD;
        public static final String RELEASE = EnvParamKeys.RELEASE;

        private Shared() {
        }
    }
}
